/*
 * Guard helpers. needBreak stops at the first unusable argument, and the other two methods hand
 * off the offline and fast-double-click checks to platform utilities.
 */
package ctrip.android.livestream.view.utli.login;

import android.app.Activity;
import android.support.v4.app.Fragment;

import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.util.NetworkStateUtil;

public class Checker {

    /**
     * A null array returns true and an empty one returns false. Any other object counts as
     * unusable only when it is null.
     */
    public static boolean needBreak(Object... objects) {
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof Activity) {
                    if (!isValid((Activity) object)) {
                        // An activity that is null or finishing makes the caller stop.
                        return true;
                    }
                } else if (object instanceof Fragment) {
                    if (!isValid((Fragment) object)) {
                        return true;
                    }
                } else {
                    if (!isValid(object)) {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    private static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private static boolean isValid(Fragment fragment) {
        // A fragment passes only if it is non-null and getActivity gives a live activity, so an
        // unattached fragment with a null activity fails.
        return !(fragment == null || !isValid(fragment.getActivity()));
    }

    private static boolean isValid(Object object) {
        return object != null;
    }

    public static boolean isOffline() {
        return !NetworkStateUtil.checkNetworkState();
    }

    public static boolean isFastDoubleClick() {
        return CheckDoubleClick.isFastDoubleClick();
    }
}
