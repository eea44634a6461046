// Stand-in for the host app's base activity (ctrip.android.basebusiness.activity.CtripBaseActivity):
// a support FragmentActivity that keeps the tags of the dialog fragments it shows.
package ctrip.android.basebusiness.activity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

public class CtripBaseActivity extends FragmentActivity {
    private final ArrayList<String> dialogFragmentTags = new ArrayList<>();

    public ArrayList<String> getDialogFragmentTags() {
        return dialogFragmentTags;
    }
}
