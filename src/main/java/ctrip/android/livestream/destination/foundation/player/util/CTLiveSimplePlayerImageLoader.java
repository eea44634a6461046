/*
 * Downloads images over HTTP on a two-thread background pool and reads them back as bitmaps from a
 * file name derived from each URL. downloadBitmap queues work that skips the network when the file
 * already exists. Otherwise download streams into a temporary file and renames it into place, and
 * results reach the optional DownloadCallback through ThreadUtils.post. loadDownloadBitmap only
 * decodes what is already on disk in the CRH folder and, when asked, starts a download that a
 * later call can pick up. Both paths name files through fileFor, so they always agree on where an
 * image lives.
 */
package ctrip.android.livestream.destination.foundation.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * 图片下载：按URL的MD5加扩展名存入目录，回调在主线程；已下载的图片从 DOWNLOAD_DIR_CRH 读取
 */
public class CTLiveSimplePlayerImageLoader {
    private static final String TAG = "CTLiveSimplePlayerImage";
    /**
     * Single shared loader, so every caller uses the one executor below.
     */
    private static final CTLiveSimplePlayerImageLoader INSTANCE = new CTLiveSimplePlayerImageLoader();
    /**
     * Applied separately to connecting and to each read, so a slow but steady transfer is not cut
     * off as a whole.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * At most two downloads run at once and further tasks wait in the queue. Daemon threads do not
     * keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "CTLiveSimplePlayerImageLoader");
        thread.setDaemon(true);
        return thread;
    });

    public static CTLiveSimplePlayerImageLoader getInstance() {
        return INSTANCE;
    }

    public void downloadBitmap(String url, String dir) {
        downloadBitmap(url, dir, null);
    }

    /** A file downloaded before is not downloaded again. */
    public void downloadBitmap(final String url, final String dir, final DownloadCallback callback) {
        executor.execute(() -> {
            File target = fileFor(url, dir);
            try {
                // An existing file counts as complete, since download only puts a file under this
                // name by renaming a finished temporary file.
                if (!target.exists()) {
                    download(url, target, callback);
                }
                // Success is also reported when nothing was downloaded, with the path of the file
                // already on disk.
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onSuccess(target.getPath()));
                }
            } catch (IOException e) {
                Log.w(TAG, "download failed: " + url, e);
                if (callback != null) {
                    ThreadUtils.post(() -> callback.onError(new DownloadException(e)));
                }
            }
        });
    }

    /** The downloaded image of this URL, or null when it is not downloaded (then downloaded if downloadIfAbsent). */
    public Bitmap loadDownloadBitmap(String url, boolean downloadIfAbsent) {
        File file = fileFor(url, CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                // Decoding runs on the caller's thread, and BitmapFactory returns null when the
                // file is not a decodable image.
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + file, e);
                return null;
            }
        }
        // This download runs in the background without a callback, so this call still returns
        // null. A later call finds the file.
        if (downloadIfAbsent) {
            downloadBitmap(url, CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH);
        }
        return null;
    }

    private static File fileFor(String url, String dir) {
        // getFileExtensionFromUrl gives an empty string when the URL has no extension. For example
        // ".../a.png" maps to "<md5 of url>.png" and ".../a" to the bare hash.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return new File(dir, Utils.md5(url) + (extension.isEmpty() ? "" : "." + extension));
    }

    // writes into a temporary file first, so that a file under the final name is always complete
    private static void download(String url, File target, final DownloadCallback callback) throws IOException {
        File dir = target.getParentFile();
        // Creates the folder on first use; an existing folder passes without calling mkdirs.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        // The temporary name starts with the target name and is unique in the folder, so two
        // downloads of one URL never write into the same file.
        File part = File.createTempFile(target.getName(), ".part", dir);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // getContentLengthLong is -1 when the server sends no length, and that -1 reaches
            // onProgress as the total.
            final long count = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (callback != null) {
                        // The lambda needs an effectively final copy because read keeps changing.
                        // Each chunk posts one progress call; if every read filled the buffer,
                        // 20000 bytes would post 8192, 16384 and 20000.
                        final long soFar = read;
                        ThreadUtils.post(() -> callback.onProgress(soFar, count));
                    }
                }
            }
            // Only a complete transfer with status 200 gets this far.
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
        } finally {
            connection.disconnect();
            // After a successful rename the temporary file is gone, so this only removes partial
            // data left by a failure.
            part.delete();
        }
    }
}
