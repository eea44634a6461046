// Stand-in for the host app's H5/React-Native container screen: shows the URL it was opened with (kept in its extras).
package ctrip.android.view.h5;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class H5ContainerActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        TextView urlView = new TextView(this);
        urlView.setText(getIntent().getStringExtra(EXTRA_URL));
        setContentView(urlView);
    }
}
