/*
 * Relays short-video upload progress from one shared instance to a single listener held through a
 * weak reference, so a listener that has been garbage collected stops getting updates. Callers get
 * the instance, register a callback, then pass progress snapshots to updateLiveHomeBar. That
 * method stores the snapshot, builds a status sentence from it, and pushes text, progress, a
 * completion signal or a hide request to the listener. The static showProgress flag records
 * whether the bar should be visible and is shared by every caller.
 */
package ctrip.android.livestream.view;

import ctrip.android.livestream.view.listener.LiveVideoUploadCallback;
import ctrip.android.livestream.view.model.CTLiveShortVideoProgress;
import ctrip.business.login.User;

import java.lang.ref.WeakReference;

public class LiveVideoBridge {
    private static LiveVideoBridge liveVideoBridge;
    /**
     * Holds only the most recently registered callback; registering again replaces it.
     */
    private static WeakReference<LiveVideoUploadCallback> videoUploadCallbackWeakReference;
    public CTLiveShortVideoProgress ctLiveShortVideoProgress;
    public String introduction;

    public static boolean showProgress = false;

    private LiveVideoBridge() {
    }

    /**
     * The lock is taken only while the instance is still null, so later calls return the existing
     * object without synchronizing.
     */
    public static LiveVideoBridge getInstance() {
        if (liveVideoBridge == null) {
            synchronized (LiveVideoBridge.class) {
                if (liveVideoBridge == null) {
                    liveVideoBridge = new LiveVideoBridge();
                }
            }
        }
        return liveVideoBridge;
    }

    public void updateLiveHomeBar(CTLiveShortVideoProgress ctLiveShortVideoProgress) {
        this.ctLiveShortVideoProgress = ctLiveShortVideoProgress;
        // The bar is updated only for the current user's own uploads, or for state 3 whatever the
        // user ID; any other snapshot clears showProgress and asks the listener to hide the bar.
        if (ctLiveShortVideoProgress.getUserID().equals(User.getUserID()) || ctLiveShortVideoProgress.getState() == 3) {
            introduction = getIntroduction();
            // States above 1 end progress display and fire onAllUploaded, while states 0 and 1
            // keep the bar showing; both paths then push the new text and progress.
            if (ctLiveShortVideoProgress.getState() > 1) {
                showProgress = false;
                if (videoUploadCallbackWeakReference != null && videoUploadCallbackWeakReference.get() != null) {
                    videoUploadCallbackWeakReference.get().onAllUploaded();
                }
            } else {
                showProgress = true;
            }
            updateText();
            updateProgress(ctLiveShortVideoProgress.getProgress());
        } else {
            showProgress = false;
            updateBarVisibility();
        }
    }

    public void registerVideoUploadCallback(LiveVideoUploadCallback videoUploadCallback) {
        videoUploadCallbackWeakReference = new WeakReference<>(videoUploadCallback);
    }

    public void unRegisterVideoUploadCallback(LiveVideoUploadCallback videoUploadCallback) {
        // Clears the reference only when the given callback is the one held, so an old listener
        // unregistering cannot detach a newer one.
        if (videoUploadCallbackWeakReference != null && videoUploadCallbackWeakReference.get() == videoUploadCallback) {
            videoUploadCallbackWeakReference = null;
        }
    }

    public void updateProgress(int currentProgress) {
        if (videoUploadCallbackWeakReference != null && videoUploadCallbackWeakReference.get() != null) {
            videoUploadCallbackWeakReference.get().updateProgress(currentProgress);
        }
    }

    public void updateText() {
        if (videoUploadCallbackWeakReference != null && videoUploadCallbackWeakReference.get() != null) {
            videoUploadCallbackWeakReference.get().updateText(introduction);
        }
    }

    public void updateBarVisibility() {
        if (videoUploadCallbackWeakReference != null && videoUploadCallbackWeakReference.get() != null) {
            // Always passes false; this path only ever hides the bar.
            videoUploadCallbackWeakReference.get().updateBarVisibility(false);
        }
    }

    /**
     * Reads the stored snapshot, so updateLiveHomeBar must set it first. The text depends on the
     * state (0, 1, 2, 3, or any other value) and on whether failures exist. For example, state 1
     * with 2 uploading and 1 failed gives "2条短片上传中,1条失败".
     */
    public String getIntroduction() {
        String message = null;
        if (ctLiveShortVideoProgress.getFailureCount() > 0) {
            if (ctLiveShortVideoProgress.getState() == 1) {
                message = String.format("%d条短片上传中,%d条失败", ctLiveShortVideoProgress.getUploadingCount(), ctLiveShortVideoProgress.getFailureCount());
            } else if (ctLiveShortVideoProgress.getState() == 0) {
                message = String.format("%d条短片压缩中,%d条失败", ctLiveShortVideoProgress.getUploadingCount(), ctLiveShortVideoProgress.getFailureCount());
            } else if (ctLiveShortVideoProgress.getState() == 2) {
                message = String.format("短片上传完成,%d条失败", ctLiveShortVideoProgress.getFailureCount());
            } else {
                if (ctLiveShortVideoProgress.getState() == 3) {
                    message = "4G网络下，上传已自动终止";
                } else {
                    message = "切换用户，上传已自动终止";
                }
            }
        } else {
            if (ctLiveShortVideoProgress.getState() == 1) {
                // This branch runs when the failure count is not positive, so the count shown is
                // failures plus uploading. For example, 3 uploading and 0 failed shows 3.
                message = String.format("%d条短片上传中", ctLiveShortVideoProgress.getFailureCount() + ctLiveShortVideoProgress.getUploadingCount());
            } else if (ctLiveShortVideoProgress.getState() == 0) {
                message = String.format("%d条短片压缩中", ctLiveShortVideoProgress.getFailureCount() + ctLiveShortVideoProgress.getUploadingCount());
            } else if (ctLiveShortVideoProgress.getState() == 2) {
                message = "短片上传完成";
            } else {
                if (ctLiveShortVideoProgress.getState() == 3) {
                    message = "4G网络下，上传已自动终止";
                } else {
                    message = "切换用户，上传已自动终止";
                }
            }
        }
        return message;
    }
}
