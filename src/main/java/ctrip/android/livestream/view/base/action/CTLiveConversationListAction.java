/*
 * Opens the conversation list screen behind a login. The parameter map is ignored and the list
 * activity is started directly.
 */
package ctrip.android.livestream.view.base.action;

import android.app.Activity;

import ctrip.android.livestream.view.base.CTLiveActionHolder;
import ctrip.android.livestream.view.prvLetter.LiveChatListActivity;

import java.util.Map;

/**
 * 会话列表
 */
public class CTLiveConversationListAction implements CTLiveActionHolder {
    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public void doAction(Activity activity, Map<String, String> param) {
        LiveChatListActivity.start(activity);
    }
}
