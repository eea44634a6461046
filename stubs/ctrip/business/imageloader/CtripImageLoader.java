// Stand-in for the host app's image loader (ctrip.business.imageloader.CtripImageLoader): fetches an http(s) URL
// or a local file (path or file:// URL) off the main thread, decodes it, rounds it if asked, and hands it to the
// view or listener on the main thread, with the options' loading, failure and empty-URL placeholders. Decoded
// images are kept in a small memory cache when the options say cacheInMemory (the default).
package ctrip.business.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CtripImageLoader {
    private static final CtripImageLoader INSTANCE = new CtripImageLoader();
    private static final int TIMEOUT_MILLIS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "CtripImageLoader");
        thread.setDaemon(true);
        return thread;
    });
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    // the URL each view shows last (main thread only): an answer for an older URL is not shown
    private final Map<ImageView, String> viewUrls = new WeakHashMap<>();

    public static CtripImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null, null);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options, null);
    }

    public void displayImage(final String url, final ImageView imageView, DisplayImageOptions options,
                             final DrawableLoadListener listener) {
        final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
        if (opts.scaleType != null) {
            imageView.setScaleType(opts.scaleType);
        }
        viewUrls.put(imageView, url);
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        if (TextUtils.isEmpty(url)) {
            setPlaceholder(imageView, opts.imageForEmptyUri);
            if (listener != null) {
                listener.onLoadingFailed(url, imageView, new IllegalArgumentException("empty image url"));
            }
            return;
        }
        setPlaceholder(imageView, opts.imageOnLoading);
        load(url, opts, new Result() {
            @Override
            public void done(Bitmap bitmap, Throwable error) {
                if (!url.equals(viewUrls.get(imageView))) {
                    return;
                }
                if (bitmap == null) {
                    setPlaceholder(imageView, opts.imageOnFail);
                    if (listener != null) {
                        listener.onLoadingFailed(url, imageView, error);
                    }
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
                imageView.setImageDrawable(drawable);
                if (listener != null) {
                    listener.onLoadingComplete(url, imageView, drawable);
                }
            }
        });
    }

    public void loadBitmap(final String url, DisplayImageOptions options, final ImageLoadListener listener) {
        listener.onLoadingStarted(url, null);
        if (TextUtils.isEmpty(url)) {
            listener.onLoadingFailed(url, null, new IllegalArgumentException("empty image url"));
            return;
        }
        load(url, options != null ? options : new DisplayImageOptions.Builder().build(), new Result() {
            @Override
            public void done(Bitmap bitmap, Throwable error) {
                if (bitmap == null) {
                    listener.onLoadingFailed(url, null, error);
                } else {
                    listener.onLoadingComplete(url, null, bitmap);
                }
            }
        });
    }

    private void load(final String url, final DisplayImageOptions options, final Result result) {
        Bitmap cached = options.cacheInMemory ? memoryCache.get(url) : null;
        if (cached != null) {
            result.done(round(cached, options.roundParams), null);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                bitmap = decode(url, options);
                if (options.cacheInMemory) {
                    memoryCache.put(url, bitmap);
                }
                bitmap = round(bitmap, options.roundParams);
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            final Bitmap loaded = bitmap;
            final Throwable failure = error;
            ThreadUtils.post(() -> result.done(loaded, failure));
        });
    }

    private static Bitmap decode(String url, DisplayImageOptions options) throws IOException {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (options.bitmapConfig != null) {
            decodeOptions.inPreferredConfig = options.bitmapConfig;
        }
        HttpURLConnection connection = null;
        InputStream in;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap round(Bitmap source, RoundParams params) {
        if (params == null) {
            return source;
        }
        float[] corners = params.cornersRadii != null ? params.cornersRadii
                : new float[]{params.radius, params.radius, params.radius, params.radius};
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawPath(path, paint);
        return rounded;
    }

    private static void setPlaceholder(ImageView imageView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    private interface Result {
        void done(Bitmap bitmap, Throwable error);
    }
}
