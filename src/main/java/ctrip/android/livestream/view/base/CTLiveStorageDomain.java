/*
 * Holds the storage domain name and cache keys for live-stream and crh data, plus the image and
 * page URLs used when sharing crh content.
 */
package ctrip.android.livestream.view.base;

/**
 * 直播存储域
 */
public class CTLiveStorageDomain {

    public static final String DOMAIN_LIVE_LEVEL_STORAGE = "livestream";


  /*高铁*******************/
    // 能去的城市列表
    public static final String STORAGE_CRH_CITY_KEY = "high_rail_cache_city";
    public static final String STORAGE_CRH_GUIDE_KEY = "high_rail_guide_message";
    /**
     * A separate key from STORAGE_CRH_GUIDE_KEY, so values saved under the first key are not read
     * under this one.
     */
    public static final String STORAGE_CRH_GUIDE_KEY_V2 = "high_rail_guide_message_v2";
    public static final String STORAGE_CRH_ACTIVITY_BOX_KEY = "crh_guide_activity_box";


    public static final String CTCrhWXCircleImage = "https://pages.travel.example/you/crh/crh_share_circle_new.png";//微信分享的缩略图
    public static final String CTCrhWXWebPageUrl = "https://m.travel.example/webapp/you/livestream/plan/highSpeedTrainReal";
    public static final String CTCrhWXFriendCover = "https://pages.travel.example/you/crh/crh_share_cover.png";
}
