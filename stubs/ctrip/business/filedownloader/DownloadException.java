// Stand-in for the host app's download failure (ctrip.business.filedownloader.DownloadException).
package ctrip.business.filedownloader;

public class DownloadException extends Exception {

    public DownloadException(Throwable cause) {
        super(cause);
    }
}
