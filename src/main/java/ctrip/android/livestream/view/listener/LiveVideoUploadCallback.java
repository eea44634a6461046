/*
 * Receives upload progress, status text, progress bar visibility and completion of all uploads.
 */
package ctrip.android.livestream.view.listener;

public interface LiveVideoUploadCallback {
    void updateProgress(int progress);

    void updateText(String text);

    void updateBarVisibility(boolean visible);

    void onAllUploaded();
}
