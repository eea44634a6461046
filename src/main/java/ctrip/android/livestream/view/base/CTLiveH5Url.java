/*
 * Builds the H5 page URLs and in-app scheme strings for the live-stream screens by plain string
 * concatenation. Page URLs start from one of two hosts picked once when the class loads. Several
 * prefixes end in a bare query key, so a helper or caller appends the value right after it. Only
 * getAuthUrl changes its inputs, Base64-encoding them before appending.
 */
package ctrip.android.livestream.view.base;

import android.text.TextUtils;
import android.util.Base64;

import ctrip.android.basebusiness.env.Env;
import ctrip.business.market.CtripMarketManager;

public class CTLiveH5Url {

    public static final String CRN_SCHCERTIFICATION_URL = "/rn_destination_schcertification/main.js?CRNModuleName=ScheduleCertificationApp&CRNType=1&hideDefaultLoading=YES&initialPage=CTLiveUseAgreementPage&isHideNavBar=YES";
    private static final String CRN_AUTH_URL = "/rn_destination_schcertification/main.js?CRNModuleName=ScheduleCertificationApp&CRNType=1";

    /**
     * Evaluated during static initialization, so the host stays fixed for the life of the process;
     * BASE_SHARE_URL below makes the same choice with http for shared links.
     */
    private static final String BASE_URL = Env.isProductEnv() ? "https://m.travel.example/" : "https://m.uat.travel.example/";
    private static final String BASE_SHARE_URL = Env.isProductEnv() ? "http://m.travel.example/" : "http://m.uat.travel.example/";

    public static final String H5_LIVE_REWARD = BASE_URL + "webapp/you/livestream/personal/reward.html";//直播打赏
    /**
     * Ends with liveID=, so callers append the live ID directly after it.
     */
    public static final String H5_END_LIVE_MASTER_PAGE = BASE_URL+"webapp/you/livestream/seed/masterEndLive.html?liveID=";

    /* rn h5*/
    private static final String H5_END_LIVE_PAGE = BASE_URL + "webapp/you/livestream/seed/userEndLive.html";//用户端结束直播页
    private static final String H5_USER_INDEX_PAGE = BASE_URL + "webapp/you/livestream/personal/home.html?personalID=";//用户主页
    private static final String H5_POI_BUY_PAGE = BASE_URL + "webapp/you/livestream/poi/shop.html?LIveID=";//推荐购买页面
    private static final String H5_FOLLOW_FANS_PAGE = BASE_URL + "webapp/you/livestream/personal/follow.html";//关注&粉丝页
    public static final String H5_USER_CHAT_SET = BASE_URL+"webapp/you/livestream/personal/block.html?personalID=";//用户黑名单

    /**
     * Appends personalID and liveID to the end-live page, e.g. ("abc", 12) gives the page URL
     * followed by ?personalID=abc&liveID=12.
     */
    public static String getUserEndLiveUrl(String mCid, int mLiveId){
        return  H5_END_LIVE_PAGE
                +"?personalID="+mCid
                +"&liveID="+mLiveId;
    }


    /***
     * 个人主页
     * @param personalId 用户或者主播的cid
     * @return
     */
    public static String getUserHomeUrl(String personalId){
        // The prefix already ends in personalID=, so the id is appended bare; hideRecharge=1 is
        // added only when the market channel check returns true.
        return  H5_USER_INDEX_PAGE + personalId+"&navBarStyle=white" +
                (CtripMarketManager.isGoogleChannel() ? "&hideRecharge=1" : "");
    }

    /***
     * 屏蔽用户
     * @param personalId 用户或者主播的cid
     * @return
     */
    public static String getFriendChatSetUrl(String personalId){
        return  H5_USER_CHAT_SET + personalId+"&navBarStyle=white";
    }


    /***
     * poi推荐
     */
    public static String getShopUrl(int liveId, String hostId, String userId){

        // liveId fills the LIveID key left open by the prefix, then hostID and userID follow, e.g.
        // (7, "h", "u") ends in LIveID=7&hostID=h&userID=u.
        return  H5_POI_BUY_PAGE + liveId+"&hostID="+hostId+ "&userID="+userId;

    }

    /****
     *  关注&粉丝
     * @return
     */
    public static String getFollowUrl(int type, String cid) {
        return H5_FOLLOW_FANS_PAGE + "?type="+type+"&cid="+cid+ "&navBarStyle=white";
    }

    /***
     * 认证
     * @return
     */
    public static String getAuthUrl(String idUrl, String alipayUrl, String weixinUrl){
        // Each non-empty URL is Base64-encoded with NO_WRAP so no line breaks land in the query
        // string; empty or null values are kept as they are, and the concatenation below writes a
        // null as the text null.
        idUrl = !TextUtils.isEmpty(idUrl) ? Base64.encodeToString(idUrl.getBytes(), Base64.NO_WRAP):idUrl;
        alipayUrl = !TextUtils.isEmpty(alipayUrl) ? Base64.encodeToString(alipayUrl.getBytes(), Base64.NO_WRAP):alipayUrl;
        weixinUrl = !TextUtils.isEmpty(weixinUrl) ? Base64.encodeToString(weixinUrl.getBytes(), Base64.NO_WRAP):weixinUrl;
        return  CRN_AUTH_URL
                +"&initialPage=CTSAuthPage"
                +"&IDCardUrl="+ idUrl
                +"&alipayUrl="+alipayUrl
                +"&wechatUrl="+weixinUrl;
    }

    /**
     * fromauth is appended only when non-empty, so (5, 1, null) ends in
     * liveID=5&playbackType=1&autoawaken=close&popup=close.
     */
    public static String getShareUrl(int liveId, int mLiveType, String fromauth){
        return  BASE_SHARE_URL
                + "webapp/you/livestream/seed/share.html?liveID="+liveId+"&"
                +"playbackType="+mLiveType
                +"&autoawaken=close&popup=close"
                +(TextUtils.isEmpty(fromauth) ? "":("&fromauth="+fromauth));
    }

    public static String getLiveSchema(int liveId) {
        return "ctrip://wireless/destination/toLiveStream?liveID=" + liveId;
    }

    public static String getVideoSchema(int liveId, int playbackType) {
        // The liveId argument is sent as playbackID, unlike getLiveSchema, which sends it as
        // liveID.
        return "ctrip://wireless/destination/toLiveVideo?playbackID=" + liveId + "&"+ "playbackType=" + playbackType;
    }

    public static String getSwitchCitySchema(long selectCityDistrictID) {
        return "ctrip://wireless/destination/toSelectCity?moduleName=crh&"+"districtSelected=" + selectCityDistrictID;
    }
}
