/*
 * Static guards for UI callbacks: needBreak tells whether any given object makes further work
 * pointless, and two wrappers expose the offline and rapid repeat-click checks.
 */
package ctrip.android.livestream.view.utli.login;

import android.app.Activity;
import android.support.v4.app.Fragment;

import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.util.NetworkStateUtil;

public class CTLiveChecker {

    /**
     * Returns true for a null array or at the first invalid element, and false when every element
     * passes or none are given; a null element fails through the Object overload, so
     * needBreak(activity, null) is true.
     */
    public static boolean needBreak(Object... objects) {
        if (objects == null) {
            return true;
        }
        for (Object obj : objects) {
            if (obj instanceof Activity) {
                if (!isValid((Activity) obj)) {
                    return true;
                }
            } else if (obj instanceof Fragment) {
                if (!isValid((Fragment) obj)) {
                    return true;
                }
            } else {
                if (!isValid(obj)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isValid(Activity activity) {
        return (activity != null && !activity.isFinishing());
    }

    private static boolean isValid(Fragment fragment) {
        // A fragment counts as valid only while it is attached to an activity that is not
        // finishing.
        return fragment != null && isValid(fragment.getActivity());
    }

    private static boolean isValid(Object object) {
        return object != null;
    }

    /**
     * 网络断开了
     */
    public static boolean isOffline() {
        return !NetworkStateUtil.checkNetworkState();
    }

    /**
     * 连续点击了
     */
    public static boolean isFastDoubleClick() {
        return CheckDoubleClick.isFastDoubleClick();
    }
}
