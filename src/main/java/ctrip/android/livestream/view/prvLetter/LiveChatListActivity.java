/*
 * Shows a single TextView whose text is a string resource formatted with the signed-in user's ID.
 * start opens the page with a plain explicit Intent and no extras.
 */
package ctrip.android.livestream.view.prvLetter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.business.login.User;

/**
 * Conversation list of the signed-in user.
 */
public class LiveChatListActivity extends Activity {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is expected to be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveChatListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // The user ID fills the format argument of ct_live_chat_list_title; no layout file is
        // used, and the TextView is the whole content view.
        title.setText(getString(R.string.ct_live_chat_list_title, User.getUserID()));
        setContentView(title);
    }
}
