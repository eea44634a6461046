/*
 * Builds the route strings that open the Livestream React Native pages. Each page method fills a
 * fixed query template with its arguments and passes the result through crnUrlBuild, the one
 * shared rewrite step. When Package.isMCDReleasePackage() is false, that step reads a debug
 * address saved in GsLivePreferencesUtil. If one is set, it replaces the bundle path with a local
 * development server URL and keeps the query. Otherwise, and in release packages, the route comes
 * back unchanged.
 */
package ctrip.android.livestream.view.utli

import ctrip.android.basebusiness.env.Package

/**
 * 定义RN页面地址跳转 开发环境增加走本地调试地址
 */
object CTLiveCRNUrl {
    /**
     * Preference key read only by crnUrlBuild. Any non-empty value is used as the host of the
     * local bundle server on port 5389.
     */
    private const val SP_TRAVEL_SHOT_DEBUG_IP_ADDRESS = "sp_travel_shot_debug_ip_address"

    @JvmStatic
    private fun crnUrlBuild(url: String): String {
        // Release packages never read the preference, so they always get the original route.
        if (!Package.isMCDReleasePackage()) {
            val gsLivePreferencesUtil = GsLivePreferencesUtil.getInstance()
            val address =
                gsLivePreferencesUtil.getString(SP_TRAVEL_SHOT_DEBUG_IP_ADDRESS)
            // A null or empty stored address means no debug server is set, so control falls
            // through and the unchanged url is returned.
            if (!address.isNullOrEmpty()) {
                try {
                    val localUrl = "http://$address:5389/index.android.bundle"
                    return localUrl + url.substring(url.indexOf("?"))
                } catch (e: Exception) {
                }
            }
        }
        return url
    }

    /**
     * 等待页
     */
    @JvmStatic
    fun liveWaitPage(isOwner: Int): String {
        // isOwner goes into the query as its integer text. The page name is chosen by the
        // initialPage parameter, here LiveWaitPage.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveWaitPage&isTransparentBg=YES&isOwner=$isOwner&__ubtEmbedded=1"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 购物卡弹框
     */
    @JvmStatic
    fun shopCardPage(liveId: Int, chatRoomID: String, showLogin: Int): String {
        // chatRoomID, liveId and showLogin follow the fixed flags, so the debug rewrite keeps them
        // because it copies the whole query.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveShelvesCard&isTransparentBg=YES&__ubtEmbedded=1&chatRoomID=$chatRoomID&liveId=$liveId&showLogin=$showLogin"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 货架列表pannel
     */
    @JvmStatic
    fun shelvesPage(
        liveId: Int,
        chatRoomID: String,
        clientAuth: String,
        isWaitPage: Boolean,
        liveStatus: Int
    ): String {
        // The Boolean isWaitPage becomes the text "true" or "false" in the query.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveShelves&isTransparentBg=YES&__ubtEmbedded=1&liveId=$liveId&chatRoomID=$chatRoomID&clientAuth=$clientAuth&isWaitPage=$isWaitPage&liveStatus=$liveStatus"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 更多直播
     */
    @JvmStatic
    fun morelivingPage(liveId: Int, chatRoomID: String): String {
        // Unlike most templates, this one has no __ubtEmbedded flag.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveRecommendList&isTransparentBg=YES&liveId=$liveId&chatRoomID=$chatRoomID"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 直播间
     */
    @JvmStatic
    fun livePage(liveId: Int): String {
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&initialPage=LivePage&hideDefaultLoading=true&isHideNavBar=YES&__ubtEmbedded=1&isTransparentBg=YES&liveId=$liveId"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 礼物打赏
     */
    @JvmStatic
    fun giftListPage(liveId: Int, anchorCtripUserIdAuth: String, showGuide: Boolean): String {
        // showGuide becomes "true" or "false", and anchorCtripUserIdAuth is inserted exactly as
        // given.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveGiftList&isTransparentBg=YES&liveId=$liveId&anchorCtripUserIdAuth=$anchorCtripUserIdAuth&showGuide=$showGuide"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 充值
     */
    @JvmStatic
    fun rechargeListPage(rechargeDiff: Int, liveId: Int): String {
        // Both Int arguments are written as decimal text. A negative rechargeDiff keeps its minus
        // sign.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&initialPage=LiveRechargeList&hideDefaultLoading=true&isHideNavBar=YES&isTransparentBg=YES&liveId=$liveId&rechargeDiff=$rechargeDiff"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 观众排行榜
     */
    @JvmStatic
    fun audienctRenkingListPage(liveId: Int): String {
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveViewsList&isTransparentBg=YES&liveId=$liveId"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 用户信息
     */
    @JvmStatic
    fun liveUserInfoPage(
        ctripUserID: String,
        sourceFrom: String,
        liveId: Int,
        liveState: Int,
        isLiveUser: String
    ): String {
        // isLiveUser is a String, so it is inserted exactly as the caller supplies it.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveUserInfoPage&isTransparentBg=YES&ctripUserID=$ctripUserID&sourceFrom=$sourceFrom&liveId=$liveId&liveState=$liveState&isLiveUser=$isLiveUser"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 是否关注主播
     */
    @JvmStatic
    fun guideAttentPage(ctripUserID: String, liveId: Int): String {
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&initialPage=LiveGuidePage&hideDefaultLoading=true&isHideNavBar=YES&isTransparentBg=YES&ctripUserID=$ctripUserID&liveId=$liveId"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 中奖信息
     */
    @JvmStatic
    fun luckyBagPage(
        liveId: Int,
        lotteryId: Long,
        ctripUserID: String,
        lotteryStatus: Int,
        liveStatus: Int
    ): String {
        // lotteryId is a Long and becomes its full decimal text in the query.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&initialPage=LiveLotteryPage&hideDefaultLoading=true&isHideNavBar=YES&isTransparentBg=YES&liveId=$liveId&lotteryId=$lotteryId&ctripUserID=$ctripUserID&lotteryStatus=$lotteryStatus&liveStatus=$liveStatus"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 主播排行榜
     */
    @JvmStatic
    fun anchorRankingListPage(liveId: Int, rankId: Int, liveState: String): String {
        // liveState is a String here, while luckyBagPage and shelvesPage take their status as an
        // Int.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=LiveRankList&isTransparentBg=YES&liveId=$liveId&rankId=$rankId&liveState=$liveState"
        return crnUrlBuild(crnUrl)
    }

    /**
     * 回放页商品列表
     */
    @JvmStatic
    fun playbackGoods(liveId: Int): String {
        // initialPage selects CTLiveRecommendGoods, and liveId is the only variable parameter.
        val crnUrl =
            "/rn_livestream/main.js?CRNModuleName=Livestream&CRNType=1&isHideNavBar=YES&hideDefaultLoading=true&initialPage=CTLiveRecommendGoods&isTransparentBg=YES&liveId=$liveId"
        return crnUrlBuild(crnUrl)
    }
}
