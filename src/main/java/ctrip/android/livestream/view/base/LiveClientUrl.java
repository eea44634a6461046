/*
 * Builds the full request addresses for live streaming, chat, gifting, scheduling and messaging
 * services as string constants. One host is chosen from the environment check, service path
 * segments are appended to it to form private bases, and each public constant appends one
 * operation name to a base. All values are static finals computed during class initialization, so
 * the host choice is fixed once the class loads. Changing the environment afterwards leaves every
 * address unchanged.
 */
package ctrip.android.livestream.view.base;

import ctrip.android.basebusiness.env.Env;

public class LiveClientUrl {
    /**
     * A constant expression, so other classes that read it get the value inlined at compile time,
     * and changing it requires recompiling them.
     */
    public final static boolean isDeveloperMode = false;

    /**
     * Unlike the other fields this is not final, so any class can reassign it at runtime, and
     * readers are not compiled with a fixed value.
     */
    public static int CODE_IM_USER_GAG = 10001;

    /**
     * Evaluated once when the class loads: production gets the first host, any other environment
     * gets the gateway host. Static initializers run in textual order, so this must stay above
     * every field that concatenates it.
     */
    private final static String BASE_URL = Env.isProductEnv() ? "https://m.travel-app.example" : "https://gateway.uat.travel-app.example";

    /**
     * Private service bases are only building blocks; only the public constants that append an
     * operation name are meant for requests.
     */
    private final static String TRANSCODE_BASE_URL = BASE_URL + "/restapi/soa2/13180/json";
    private final static String IM_NOTICE_BASE_URL = BASE_URL + "/restapi/soa2/11679/json";

    public final static String CREATE_CLIENT_USER = TRANSCODE_BASE_URL + "/createclientuser";

    /**
     * Shared by every live operation from here through the red point entries.
     */
    private final static String LIVE_BASE_URL = BASE_URL + "/restapi/soa2/13184/json";

    public final static String SEARCH_POI_AGGREGATOR_POINTS = LIVE_BASE_URL + "/searchpoiaggregatorpoints";
    public final static String FIRST_PAGE_SEARCH = LIVE_BASE_URL + "/firstpagesearch";
    public final static String SEARCH_POI_LIVE_OR_PLAYBACK = LIVE_BASE_URL + "/searchpoiliveorplaybacklist";
    public final static String SEARCH_USER_CARD = LIVE_BASE_URL + "/searchusercard";
    public final static String SEARCH_IS_FOLLOW_USER = LIVE_BASE_URL + "/searchisfollowuser";
    public final static String FOLLOW_USER = LIVE_BASE_URL + "/followuser";
    public final static String CANCEL_FOLLOW_USER = LIVE_BASE_URL + "/cancelfollowuser";
    public final static String START_LIVE = LIVE_BASE_URL + "/startlive";
    public final static String WATCH_LIVE = LIVE_BASE_URL + "/watchlive";
    public final static String WATCH_LIVE_GUEST = LIVE_BASE_URL + "/watchliveguest";
    public final static String END_LIVE = LIVE_BASE_URL + "/endlive";
    public final static String PLAYBACK_VIDEO = LIVE_BASE_URL + "/playbackvideo";
    public final static String PLAYBACK_VIDEO_GUEST = LIVE_BASE_URL + "/playbackvideoguest";
    public final static String SEARCH_RECOMMEND_POI = LIVE_BASE_URL + "/searchrecommendpoi";
    public final static String CHANGE_LIVE_POI = LIVE_BASE_URL + "/changelivepoi";
    public final static String SEARCH_POI_CARD = LIVE_BASE_URL + "/searchpoicard";
    public final static String CAN_USER_OPEN_LIVE = LIVE_BASE_URL + "/canuseropenlive";
    public final static String CHECK_CAN_UPLOAD_SHORT_VIDEO = LIVE_BASE_URL + "/checkcanuploadshortvideo";
    public final static String DELETE_SHORT_VIDEO = LIVE_BASE_URL + "/deleteshortvideo";
    public final static String SEARCH_MY_VIDEO_LIST = LIVE_BASE_URL + "/searchmyshortvideolist";
    public final static String SEARCH_MY_VIDEO_LIST_BY_PAGE = LIVE_BASE_URL + "/searchmyshortvideosbypage";
    public final static String UPLOAD_SHORT_VIDEO = LIVE_BASE_URL + "/uploadshortvideo";
    /**
     * Path segments are used exactly as written, including the mixed case here, in getIMNotice and
     * in givePresent, so editing one changes the address requested.
     */
    public final static String SEARCH_PROMPT_CARD = LIVE_BASE_URL + "/searchPromptCard";
    public final static String GET_LIVE_REPORT_TYPE_LIST = LIVE_BASE_URL + "/searchlivereporttypelist";
    public final static String REPORT = LIVE_BASE_URL + "/report";
    public final static String SEARCH_LIVE_TASK = LIVE_BASE_URL + "/searchlivetask";
    public final static String GET_USER_LEVEL_UP = LIVE_BASE_URL + "/getuserlevelup";
    public final static String RECORD_WATCH_LIVE_DURATION = LIVE_BASE_URL + "/recordwatchliveduration";
    public final static String GET_CONFIG_TEXT = LIVE_BASE_URL + "/getconfigtext";
    public final static String GET_RED_POINT = LIVE_BASE_URL + "/getredpoint";
    public final static String WIPE_RED_POINT = LIVE_BASE_URL + "/wiperedpoint";

    public final static String GET_IM_NOTICE_RED_POINT = IM_NOTICE_BASE_URL + "/getIMNotice";

    /**
     * These two append their service path and operation to the host directly instead of going
     * through a named base.
     */
    public final static String GET_INTERACTION_MESSAGE = BASE_URL + "/restapi/soa2/10612/json/GetMainMsgList";
    public final static String SET_INTERACTION_STATUS = BASE_URL + "/restapi/soa2/10612/json/SetUserAccessState";

    /**
     * Gifting and account operations share this base, as do the sign-in entries further down.
     */
    private final static String PAY_BASE_URL = BASE_URL + "/restapi/soa2/13524/json";
    public final static String SEARCH_PRESENT_INFO = PAY_BASE_URL + "/searchpresentinfo";
    public final static String GET_USER_ACCOUNT_AMOUNT = PAY_BASE_URL + "/getUserAccountAmount";
    public final static String SEARCH_PLAY_BACK_PRESENT = PAY_BASE_URL + "/searchplaybackpresent";
    public final static String GIVE_PRESENT = PAY_BASE_URL + "/givePresent";

    private final static String SCHEDULE_BASE_URL = BASE_URL + "/restapi/soa2/10191/json";
    public final static String ADD_SCHEDULE = SCHEDULE_BASE_URL + "/AddSmartTripV2";

    /**
     * Shared by the chat room, comment and private chat operations below.
     */
    private final static String CHAT_BASE_URL = BASE_URL + "/restapi/soa2/13256/json";
    public final static String SEND_MESSAGE = CHAT_BASE_URL + "/sendchatroommessage";
    public final static String GET_MESSAGES = CHAT_BASE_URL + "/getmessages";
    public final static String GET_ROOM_USERS = CHAT_BASE_URL + "/getroomusersbypage";
    public final static String GET_VIDEO_COMMENTS = CHAT_BASE_URL + "/getvideocomments";
    public final static String ADD_COMMENT = CHAT_BASE_URL + "/addcomment";
    public final static String GET_CHAT_ROOM_ID = CHAT_BASE_URL + "/getPrivateChatRoomId";
    public final static String GET_CHAT_BIZ_TYPE = CHAT_BASE_URL + "/getPrivateChatBizType";
    public final static String GET_CHAT_FRIEND_ID = CHAT_BASE_URL + "/getPrivateChatFriend";

    /**
     * These append to the gifting base, not the chat base above, even though they are declared
     * after the chat group.
     */
    public final static String GET_DAILY_SIGN_SCHEDULE = PAY_BASE_URL + "/getdailysigninschedule";
    public final static String DAILY_SIGN_IN = PAY_BASE_URL + "/dailysignin";
}
