// Stand-in for the host app's login screen: confirming signs in the test member (setting livestream.login.userId); back cancels.
package ctrip.business.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CtripLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("Sign in as the test member");
        Button confirm = new Button(this);
        confirm.setText("Sign in");
        confirm.setOnClickListener(v -> {
            User.login(System.getProperty("livestream.login.userId", "M10000001"));
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(message);
        layout.addView(confirm);
        setContentView(layout);
    }
}
