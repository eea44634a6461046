/*
 * Opens a conversation page whose only content is a TextView showing the chat id and business
 * type. Both values come from the intent extras that the start method copies out of the caller's
 * Bundle.
 */
package ctrip.android.livestream.view.prvLetter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ctrip.android.livestream.R;

/**
 * Private-chat page of one conversation (extras "chatBizType", "chatId").
 */
public class LiveConversationActivity extends Activity {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LiveConversationActivity.class);
        // Copies every key of the bundle into the intent; onCreate reads only "chatId" and
        // "chatBizType".
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // A missing "chatId" gives null, and a missing "chatBizType" gives 0. Both are passed as
        // format arguments, in that order, to ct_live_conversation_title.
        title.setText(getString(R.string.ct_live_conversation_title, getIntent().getStringExtra("chatId"), getIntent().getIntExtra("chatBizType", 0)));
        setContentView(title);
    }
}
