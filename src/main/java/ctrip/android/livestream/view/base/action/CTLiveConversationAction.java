/*
 * Opens the private-letter conversation screen behind a login. doAction reads the IM conversation
 * keys from the parameter map, puts the biz type and the conversation id into a Bundle, and starts
 * the conversation activity with it.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;
import android.os.Bundle;

import ctrip.android.livestream.view.base.CTLiveActionHolder;
import ctrip.android.livestream.view.prvLetter.LiveConversationActivity;

import java.util.Map;

/**
 * 聊天界面
 */
public class CTLiveConversationAction implements CTLiveActionHolder {
    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public void doAction(Activity activity, Map<String, String> param) {
        int conversationType = 0;
        String conversationId = "";
        int bizType = 0;
        // One try covers all three parses, so a bad value such as IMSdk_ConversationType "x" skips
        // the later keys. chatId then stays "" and chatBizType stays 0.
        try {
            if (param.containsKey("IMSdk_ConversationType")) {
                conversationType = Integer.valueOf(param.get("IMSdk_ConversationType"));
            }
            if (param.containsKey("IMSdk_ConversationId")) {
                conversationId = param.get("IMSdk_ConversationId");
            }
            if (param.containsKey("IMSdk_BizType")) {
                bizType = Integer.valueOf(param.get("IMSdk_BizType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("chatBizType", bizType);
        bundle.putString("chatId", conversationId);
        LiveConversationActivity.start(activity, bundle);
    }
}
