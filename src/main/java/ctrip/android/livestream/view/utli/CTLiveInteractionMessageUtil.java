/*
 * Fetches the user's interaction message list and reduces it to whether the live-stream entry has
 * new messages, plus the ID and post time of that entry's first item, which it reports to a
 * CTLiveInteractionListener. Those two values can later be passed to wipeInteractionRedPoint to
 * post an access-state update. Both requests go through CTLiveHTTPManager.SOARequestPost, and
 * errors are ignored, so on failure the listener is never called.
 */
package ctrip.android.livestream.view.utli;

import android.text.TextUtils;

import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager;
import ctrip.android.livestream.view.base.CTLiveHTTPManager;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.listener.CTLiveInteractionListener;
import ctrip.android.livestream.view.model.interaction.InteractionList;
import ctrip.android.livestream.view.model.interaction.InteractionMessage;
import ctrip.android.livestream.view.model.interaction.InteractionStatus;

public class CTLiveInteractionMessageUtil {

    private static final String CT_LIVE_INTERACTION_MESSAGE_REFRESH = "10612/json/GetMainMsgList";
    private static final String CT_LIVE_INTERACTION_MESSAGE_WIPE_RED_POINT = "10612/json/SetUserAccessState";

    /**
     * Only message-list entries whose MsgServiceID equals this value affect the result.
     */
    private static final int CT_LIVE_INTERACTION_SERVICE_ID_LIVE_STREAM = 64;

    private CTLiveInteractionMessageUtil() {
    }

    /**
     * Returns a fresh instance on every call rather than a shared one. This is harmless because
     * instances hold no fields.
     */
    public static CTLiveInteractionMessageUtil getInstance() {

        return new CTLiveInteractionMessageUtil();
    }

    public void getInteractionMessage(final CTLiveInteractionListener listener) {

        CTLiveHTTPManager.SOARequestPost(CT_LIVE_INTERACTION_MESSAGE_REFRESH, CTLiveGenerateRequestManager.generateInteractionMessage(), InteractionList.class, new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object response, String tag, String logID) {

                handleInteractionList((InteractionList) response, tag, logID);
            }

            public void handleInteractionList(InteractionList response, String tag, String logID) {

                // These defaults (false, 0, "") reach the listener when MessageList is null or
                // empty, or when no entry matches the live-stream service ID.
                boolean isShowRedPoint = false;
                long msgID = 0;
                String postTime = "";
                if (response.MessageList != null && !response.MessageList.isEmpty()) {
                    // The loop does not stop at the first match. With two matching entries, the
                    // last one decides isShowRedPoint, while msgID and postTime keep an earlier
                    // match's values unless the later entry has NewCount above 0 and items.
                    for (InteractionMessage item : response.MessageList) {
                        if (item.MsgServiceID == CT_LIVE_INTERACTION_SERVICE_ID_LIVE_STREAM) {
                            isShowRedPoint = item.NewCount > 0;
                            if (item.NewCount > 0 && item.Items != null && !item.Items.isEmpty()) {
                                // Takes the first item of the matching entry's Items list as the
                                // one to report.
                                msgID = item.Items.get(0).MsgID;
                                postTime = item.Items.get(0).PostTime;
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.onSuccess(isShowRedPoint, msgID, postTime);
                }
            }

            // Failures are swallowed, and the listener is not notified.
            @Override
            public void onError(CTHTTPError error, String tag) {
            }
        });
    }

    public void wipeInteractionRedPoint(long msgID, String postTime) {

        // Skips the request only when both values are at their defaults from getInteractionMessage
        // (ID 0 and null or empty time). If either one is set, the request is still sent.
        if (msgID == 0 && TextUtils.isEmpty(postTime)){
            return;
        }
        CTLiveHTTPManager.SOARequestPost(CT_LIVE_INTERACTION_MESSAGE_WIPE_RED_POINT, CTLiveGenerateRequestManager.generateWipeInteractionRedPoint(msgID, postTime), InteractionStatus.class, new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object response, String tag, String logID) {

                handleInteractionStatus((InteractionStatus) response, tag, logID);
            }

            // The parsed InteractionStatus is not inspected.
            public void handleInteractionStatus(InteractionStatus response, String tag, String logID) {

            }

            @Override
            public void onError(CTHTTPError error, String tag) {
            }
        });
    }
}
