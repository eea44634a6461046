// Stand-in for the host app's download callback (ctrip.business.filedownloader.DownloadCallback).
package ctrip.business.filedownloader;

public interface DownloadCallback {
    void onProgress(long read, long count);

    void onSuccess(String filename);

    void onError(DownloadException exception);
}
