/*
 * Holds two in-memory flags in one shared instance, recording whether the live and the video 4G
 * notice should still be shown. Both start true and only change to false. They are not persisted,
 * so they reset when the process restarts.
 */
package ctrip.android.livestream.view.utli;

/**
 * 是否显示网络切换Toast的类
 */

public class CTLiveNetworkToastUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CTLiveNetworkToastUtil instance = new CTLiveNetworkToastUtil();

    public static CTLiveNetworkToastUtil getInstance(){
        return instance;
    }

    /**
     * Cleared by save4GToast for live viewing. The video flag is kept apart so each notice is
     * dismissed on its own.
     */
    private boolean isShow4GToast = true;
    private boolean isVideoShow4GToast = true;

    private CTLiveNetworkToastUtil(){
    }

    /**
     * 是否需要显示直播的4g文案
     */
    public boolean getIsShow4GToast(){
        return isShow4GToast;
    }

    /**
     * 保存是否显示浏览直播的4g文案
     */
    public void save4GToast(){
        this.isShow4GToast = false;
    }

    /**
     * 保存视频是否显示4G 文案
     */
    public void saveVideo4GToast(){
        this.isVideoShow4GToast = false;
    }

    /**
     * 视频是否显示4G文案
     */
    public boolean isShowVideo4GToast(){
        return isVideoShow4GToast;
    }

}
