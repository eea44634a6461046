// Stand-in for the host app's fragment helper (ctrip.android.basebusiness.fragment.CtripFragmentExchangeController):
// removes a fragment (or the one under a tag) from a FragmentManager.
package ctrip.android.basebusiness.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class CtripFragmentExchangeController {

    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            removeFragment(fragmentManager, fragment);
        }
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
