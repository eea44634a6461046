// Stand-in for the host app's double-click guard (ctrip.business.util.CheckDoubleClick): a click within
// 500 ms of the last accepted one is a fast double click.
package ctrip.business.util;

import android.os.SystemClock;

public class CheckDoubleClick {
    private static final long INTERVAL_MILLIS = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
