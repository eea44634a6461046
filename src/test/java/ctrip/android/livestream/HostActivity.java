package ctrip.android.livestream;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import ctrip.business.pic.support.ActivityStarter;

/** The host app's screen that calls the bundle through the Bus; it hands its results on to ActivityStarter, as the host's screens do. */
public class HostActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to ActivityStarter after the activity's own handling.
        ActivityStarter.onActivityResult(requestCode, resultCode, data);
    }
}
