/*
 * Process-wide singleton holding two one-way flags, one for the general 4G playback prompt and one
 * for the video prompt. Both start true, and the save methods set them to false. Nothing shown
 * sets them back, so each prompt counts as needed until its first save.
 */
package ctrip.android.livestream.view.utli;

/**
 * 非wifi环境播放视频的4G提示判断
 */
public class LiveNetworkToastUtil {
    /**
     * 是否需要显示4G播放提示
     */
    private boolean isShow4GToast = true;

    /**
     * 是否需要显示视频4G播放提示
     */
    private boolean isVideoShow4GToast = true;

    private static LiveNetworkToastUtil instance = new LiveNetworkToastUtil();

    private LiveNetworkToastUtil() {
    }

    public static LiveNetworkToastUtil getInstance() {
        return instance;
    }

    public boolean getIsShow4GToast() {
        return isShow4GToast;
    }

    public void save4GToast() {
        isShow4GToast = false;
    }

    public void saveVideo4GToast() {
        isVideoShow4GToast = false;
    }

    public boolean isShowVideo4GToast() {
        return isVideoShow4GToast;
    }
}
