/*
 * Mutable holder for a user's short-video upload status. It keeps a state code, a progress value,
 * and counts of failed and uploading items. It only stores and returns what callers set, with no
 * checks or derived values.
 */
package ctrip.android.livestream.view.model;

public class CTLiveShortVideoProgress {

    private String userID;
    private int state;
    private int progress;
    private int failureCount;
    private int uploadingCount;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public int getUploadingCount() {
        return uploadingCount;
    }

    public void setUploadingCount(int uploadingCount) {
        this.uploadingCount = uploadingCount;
    }
}
