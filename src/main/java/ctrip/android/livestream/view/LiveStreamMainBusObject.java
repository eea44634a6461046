/*
 * Turns string actions arriving over the bus into live-stream behaviour: plugin preloading, trace
 * logging, opening the home, player, conversation and chat-list screens, or forwarding to other
 * bus actions. doDataJob is the one dispatcher. Preload and trace actions always run, while the
 * rest are dropped when the double-click check fires, and those after the startPoiInfo branch also
 * need a logged-in user. When login is needed, doLoginAction opens login and calls doDataJob again
 * with the same action and parameters once login returns RESULT_OK. Forwarded actions go through
 * Bus.asyncCallData with no listener, and the async and URL entry points do nothing.
 */
package ctrip.android.livestream.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.bundle.pluginload.loader.PluginLoaderManager;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.livestream.view.activity.CTLiveHomeActivity;
import ctrip.android.livestream.view.activity.CTLivePlayerActivity;
import ctrip.android.livestream.view.base.CTLiveActionEntityType;
import ctrip.android.livestream.view.base.CTLiveActionHolder;
import ctrip.android.livestream.view.prvLetter.LiveChatListActivity;
import ctrip.android.livestream.view.prvLetter.LiveConversationActivity;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.pic.support.ActivityStarter;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveStreamMainBusObject extends BusObject {
    public LiveStreamMainBusObject(String objId) {
        super(objId);
    }

    public void onBundleCreate() {
    }

    /**
     * Every path returns null, including the early return for an unknown H5 action, so callers get
     * no data back. Most actions match case-insensitively, but h5_to_native_action,
     * startConversation and startLiveChatList use equals and so match only exact case.
     */
    public Object doDataJob(final Context context, final String action, Object... intentParams) {
        // A null or empty action falls through to the final return without doing anything.
        if (!TextUtils.isEmpty(action)) {
            if ("livestreammain/loadLiveStream".equalsIgnoreCase(action)) {
                PluginLoaderManager.getInstance().downLoadPluginBackGroundIfNeed(context, "livestream");
            } else if ("livestreammain/traceSimplePlayerSwitch".equalsIgnoreCase(action)) {
                String nextPageCode = "";
                String currentPageCode = "";
                // With fewer than two parameters, or null entries, the codes stay empty, and
                // traceSimplePlayerSwitch then takes the current page from the analytics agent
                // instead of currentPageCode.
                if (intentParams != null && intentParams.length >= 2) {
                    if (intentParams[0] != null) {
                        currentPageCode = intentParams[0].toString();
                    }
                    if (intentParams[1] != null) {
                        nextPageCode = intentParams[1].toString();
                    }
                }
                traceSimplePlayerSwitch(currentPageCode, nextPageCode);
            } else if ("livestreammain/traceSimplePlayerClick".equalsIgnoreCase(action)) {
                if (intentParams != null && intentParams.length > 1) {
                    // The first parameter is the trace key, and the second becomes the "position"
                    // value of the simple-player map.
                    CTLiveTraceUtil.logTrace(intentParams[0].toString(), getSimplePlayerParams(intentParams[1].toString()));
                }
            } else if ("livestreammain/traceSimplePlayerTrace".equalsIgnoreCase(action)) {
                if (intentParams != null && intentParams.length > 1) {
                    CTLiveTraceUtil.logTrace(intentParams[0].toString(), intentParams[1]);
                }
            } else if ("livestreammain/traceSimplePlayerAction".equalsIgnoreCase(action)) {
                if (intentParams != null && intentParams.length >= 1) {
                    // A null entry is written as an empty string, and anything else is written
                    // through string concatenation.
                    CTLiveTraceUtil.write(intentParams[0] == null ? "" : "" + intentParams[0]);
                }
            } else if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                if ("livestreammain/home_action".equalsIgnoreCase(action)) {
                    int districtID = 0;
                    long liveOrVideoID = 0;
                    int liveOrVideoType = 0;
                    long channelID = 0;
                    int tagID = 0;
                    // Each key is optional and defaults to 0 when absent. String values are
                    // parsed, so {"districtId":"2","tagID":"5"} starts the home screen with
                    // district 2, tag 5 and zero for the rest.
                    if (intentParams != null && intentParams.length >= 1 && intentParams[0] instanceof Map<?, ?>) {
                        Map<String, String> params = (Map<String, String>) intentParams[0];
                        if (params.containsKey("districtId")) {
                            districtID = Integer.parseInt(params.get("districtId"));
                        }
                        if (params.containsKey("liveOrVideoID")) {
                            liveOrVideoID = Long.parseLong(params.get("liveOrVideoID"));
                        }
                        if (params.containsKey("liveOrVideoType")) {
                            liveOrVideoType = Integer.parseInt(params.get("liveOrVideoType"));
                        }
                        if (params.containsKey("channelid")) {
                            channelID = Long.parseLong(params.get("channelid"));
                        }
                        if (params.containsKey("tagID")) {
                            tagID = Integer.parseInt(params.get("tagID"));
                        }
                    }
                    CTLiveHomeActivity.start(context, districtID, liveOrVideoID, liveOrVideoType, channelID, tagID);
                } else if ("livestreammain/startPlayer".equalsIgnoreCase(action)) {
                    startLivePlayerActivity(context, intentParams);
                } else if ("livestreammain/startWatchLive".equalsIgnoreCase(action)) {
                    // The caller's parameters are forwarded unchanged to the audience action, and
                    // the video action below works the same way.
                    doBusCallData(context, "livestream/audience_action", intentParams);
                } else if ("livestreammain/startWatchVideo".equalsIgnoreCase(action)) {
                    doBusCallData(context, "livestream/video_action", intentParams);
                } else if ("livestreammain/h5_to_native_action".equals(action)) {
                    if (intentParams != null && intentParams.length >= 2) {
                        String actionName = String.valueOf(intentParams[0]);
                        // Action names starting with "toLive" start a background plugin download
                        // before the holder is looked up.
                        if (actionName.startsWith("toLive")) {
                            PluginLoaderManager.getInstance().downLoadPluginBackGroundIfNeed(context, "livestream");
                        }
                        CTLiveActionHolder actionHolder = CTLiveActionEntityType.getActionHolder(actionName);
                        // An action name with no registered holder ends the call with null.
                        if (actionHolder == null) {
                            return null;
                        }
                        // Login is checked per holder. After a successful login the whole
                        // h5_to_native_action call is replayed with the same parameters.
                        if (actionHolder.isNeedLogin() && CtripLoginManager.isLoginOut()) {
                            doLoginAction(context, action, intentParams);
                        } else {
                            Map<String, String> params = new HashMap<>();
                            // If the second parameter is not a map, the holder gets an empty map.
                            // The context must be an Activity for the cast below.
                            if (intentParams[1] != null && intentParams[1] instanceof Map<?, ?>) {
                                params = (Map<String, String>) intentParams[1];
                            }
                            actionHolder.doAction((Activity) context, params);
                        }
                    }
                } else if ("livestreammain/startPoiInfo".equalsIgnoreCase(action)) {
                    if (intentParams != null && intentParams.length >= 1) {
                        CtripH5Manager.openUrl(context, intentParams[0].toString(), null);
                    }
                } else if (CtripLoginManager.isLoginOut()) {
                    doLoginAction(context, action, intentParams);
                } else if ("livestreammain/startLive".equalsIgnoreCase(action)) {
                    doBusCallData(context, "livestream/live_action");
                } else if ("livestreammain/startVideoList".equalsIgnoreCase(action)) {
                    doBusCallData(context, "livestream/videolist_action");
                } else if ("livestreammain/startUploadVideo".equalsIgnoreCase(action)) {
                    doBusCallData(context, "livestream/live_action_upload", intentParams);
                } else if ("livestreammain/startConversation".equals(action) && intentParams != null && intentParams.length == 3) {
                    Object chatBizType = intentParams[0];
                    Object chatId = intentParams[1];
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatBizType", Integer.valueOf((String) chatBizType));
                    bundle.putString("chatId", (String) chatId);
                    LiveConversationActivity.start(context, bundle);
                } else if ("livestreammain/startLiveChatList".equals(action)) {
                    LiveChatListActivity.start(context);
                }
            }
        }
        return null;
    }

    /**
     * The null listener means any result of the forwarded call is discarded.
     */
    private void doBusCallData(Context context, String action, Object... pams) {
        Bus.asyncCallData(context, action, null, pams);
    }

    public void doAsyncDataJob(Context context, String action, AsyncCallResultListener listener, Object... intentParams) {
    }

    public Object doURLJob(Context context, String url) {
        return null;
    }

    public void doAsyncURLJob(Context context, String action, AsyncCallResultListener listener) {
    }

    /**
     * The context must be a FragmentActivity. Only RESULT_OK replays the action, so a cancelled
     * login drops it.
     */
    private void doLoginAction(final Context context, final String action, final Object... intentParams) {
        CTLiveLoginCheckUtil.startLogin((FragmentActivity)context, new ActivityStarter.OnActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    doDataJob(context, action, intentParams);
                }
            }
        });
    }

    /**
     * The parameter count picks the player entry point: five parameters give a numeric id and
     * type, four give string ids, and any other count or a null array starts nothing.
     */
    private void startLivePlayerActivity(Context context, Object[] pams) {
        if (pams != null) {
            if (pams.length == 5) {
                long liveOrVideoID;
                if (pams[0] == null) {
                    liveOrVideoID = 0;
                } else {
                    liveOrVideoID = Long.parseLong(pams[0].toString());
                }
                // Example: {"123","1","pageA",null,"h5"} gives id 123, type 1, page code "pageA",
                // empty init params and fromAction "h5". Init params are passed before the page
                // code in the call below.
                int liveOrVideoType = pams[1] == null ? 0 : Integer.parseInt(pams[1].toString());
                String proPageCode = pams[2] == null ? "" : pams[2].toString();
                String initPrarams = pams[3] == null ? "" : pams[3].toString();
                String fromAction = pams[4] == null ? "" : pams[4].toString();
                CTLivePlayerActivity.start(context, liveOrVideoID, liveOrVideoType, initPrarams, proPageCode, fromAction);
            } else if (pams.length == 4) {
                String liveOrStreamID = pams[0] == null ? "" : pams[0].toString();
                String streamID = pams[1] == null ? "" : pams[1].toString();
                String proPageCode = pams[2] == null ? "" : pams[2].toString();
                String fromAction = pams[3] == null ? "" : pams[3].toString();
                // The second parameter is passed before the first, so the stream id precedes the
                // live-or-stream id in this overload.
                CTLivePlayerActivity.start(context, streamID, liveOrStreamID, proPageCode, fromAction);
            }
        }
    }

    /**
     * The order matters: the trace page code is switched to the next page, the c_play event is
     * logged under it, and then the code is restored to the resolved current page. Without the
     * restore, later traces would be filed under the next page.
     */
    private void traceSimplePlayerSwitch(String currentPage, String nextPageCode) {
        // An empty currentPage falls back to the "page" entry of the analytics agent's current
        // page.
        String pageCode = TextUtils.isEmpty(currentPage) ? (String)UBTMobileAgent.getInstance().getCurrentPage().get("page") : currentPage;
        CTLiveTraceUtil.changePageCode(nextPageCode);
        CTLiveTraceUtil.logTrace("c_play", getSimplePlayerParams(pageCode));
        CTLiveTraceUtil.changePageCode(pageCode);
    }

    /**
     * Builds a two-entry map, with the current network type under "status" and the given string
     * under "position", which both trace paths log.
     */
    private Map<String, Object> getSimplePlayerParams(String url) {
        Map<String, Object> pams = new HashMap<>();
        pams.put("status", NetworkStateUtil.getNetworkTypeInfo());
        pams.put("position", url);
        return pams;
    }
}
