/*
 * Builds the URLs, query strings and deep links that open the live-stream H5 pages, the
 * certification page and the live or video screens. Each page address is a path string prefixed
 * with a base host. The host is chosen once by Env.isProductEnv() when the class loads, so every
 * constant and getter here uses the same environment for the life of the process. The getters only
 * concatenate their arguments onto these constants, with no escaping. The one exception is
 * getAuthUrl, which Base64-encodes its three values first.
 */
package ctrip.android.livestream.view.base;

import android.text.TextUtils;
import android.util.Base64;

import ctrip.android.basebusiness.env.Env;

/**
 * 获取直播相关的H5页面URL
 */

public class LiveH5Url {

    //crn 实名
    private static final String CRN_AUTH_URL = "/rn_destination_schcertification/main.js?CRNModuleName=ScheduleCertificationApp&CRNType=1";
    /**
     * Extends the certification route with flags to open its use-agreement page without the
     * default loading view or nav bar.
     */
    public static final String CRN_SCHCERTIFICATION_URL = CRN_AUTH_URL + "&hideDefaultLoading=YES&initialPage=CTLiveUseAgreementPage&isHideNavBar=YES";
    // env

    private static final String BASE_URL = Env.isProductEnv()?"https://m.travel.example/":"https://m.uat.travel.example/";
    /**
     * Share links use the plain http variant of the same host choice, not BASE_URL.
     */
    private static final String BASE_SHARE_URL = Env.isProductEnv()?"http://m.travel.example/":"http://m.uat.travel.example/";

    // h5 打赏页面
    public static final String H5_LIVE_REWARD = BASE_URL + "webapp/you/livestream/personal/reward.html";

    // h5 主播结束直播页面
    public static final String H5_END_LIVE_MASTER_PAGE = BASE_URL + "webapp/you/livestream/seed/masterEndLive.html?liveID=";

    // h5 我的直播主页
    public static final String H5_MY_LIVES_PAGE = BASE_URL + "webapp/you/livestream/personal/live.html";

    // h5 观看历史主页
    public static final String H5_WATCH_HISTORY_PAGE = BASE_URL + "webapp/you/livestream/personal/history.html";

    // h5 观众结束直播页面
    private static final String H5_END_LIVE_PAGE = BASE_URL + "webapp/you/livestream/seed/userEndLive.html";

    // h5 人的主页
    private static final String H5_USER_INDEX_PAGE = BASE_URL + "webapp/you/livestream/personal/home.html?personalID=";

    // h5 购买商品购物车页面
    private static final String H5_POI_BUY_PAGE = BASE_URL + "webapp/you/livestream/poi/shop.html?LIveID=";

    // h5 分享模板页面
    private static final String H5_LIVE_SHARE = BASE_URL + "webapp/you/livestream/seed/shareTemplate.html?liveID=";

    // h5 关注和粉丝列表页面
    private static final String H5_FOLLOW_FANS_PAGE = BASE_URL + "webapp/you/livestream/personal/follow.html";
    // 直播充值页
    public static final String RECHARGE_URL = BASE_URL + "webapp/vacations/pguider/liverecharge?";

    /**
     * Example: uid "u1", liveId 7 gives the end-live page followed by "?personalID=u1&liveID=7".
     */
    public static String getUserEndLiveUrl(String uid, int liveId) {
        return H5_END_LIVE_PAGE + "?personalID=" + uid + "&liveID=" + liveId;
    }

    public static String getUserHomeUrl(String uid) {
        return H5_USER_INDEX_PAGE + uid + "&navBarStyle=white";
    }


    /**
     * poiId goes straight after the query key already at the end of H5_POI_BUY_PAGE, so no "?" or
     * "&" is added before it.
     */
    public static String getShopUrl(int poiId, String masterId, String userId) {
        return H5_POI_BUY_PAGE + poiId + "&hostID=" + masterId + "&userID=" + userId;
    }

    public static String getFollowUrl(int type, String uid) {
        return H5_FOLLOW_FANS_PAGE + "?type=" + type + "&cid=" + uid + "&navBarStyle=white";
    }

    /**
     * Each non-empty value is Base64-encoded from its platform-default-charset bytes. NO_WRAP
     * keeps the result on one line so no newline lands in the URL. An empty value is passed
     * through unchanged, and a null one is appended as the text "null" by string concatenation.
     */
    public static String getAuthUrl(String IDCard,String alipayAccount,String weChatAccount){
        if(!TextUtils.isEmpty(IDCard)){
            IDCard = Base64.encodeToString(IDCard.getBytes(),Base64.NO_WRAP);
        }
        if(!TextUtils.isEmpty(alipayAccount)){
            alipayAccount = Base64.encodeToString(alipayAccount.getBytes(),Base64.NO_WRAP);
        }
        if(!TextUtils.isEmpty(weChatAccount)){
            weChatAccount = Base64.encodeToString(weChatAccount.getBytes(),Base64.NO_WRAP);
        }
       return CRN_AUTH_URL + "&initialPage=CTSAuthPage"
                + "&IDCardUrl="
                + IDCard
                + "&alipayUrl="
                + alipayAccount
                + "&wechatUrl="
                + weChatAccount ;
    }

    /**
     * fromauth is appended only when source is neither null nor empty. The autoawaken and popup
     * flags are always set to close.
     */
    public static String getShareUrl(int liveId, int liveType, String source) {
        return BASE_SHARE_URL + "webapp/you/livestream/seed/share.html?liveID=" + liveId + "&playbackType=" + liveType + "&autoawaken=close&popup=close" +
                (TextUtils.isEmpty(source) ? "" : ("&fromauth=" + source));
    }

    /**
     * Builds a deep link on the app's own scheme rather than an H5 page, so it is not prefixed
     * with BASE_URL.
     */
    public static String getLiveSchema(int liveId) {
        return "ctrip://wireless/destination/toLiveStream?liveID=" + liveId;
    }

    public static String getVideoSchema(int videoId, int videoType) {
        return "ctrip://wireless/destination/toLiveVideo?playbackID=" + videoId + "&playbackType=" + videoType;
    }
}
