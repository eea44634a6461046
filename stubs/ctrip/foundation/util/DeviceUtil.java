// Stand-in for the host app's device helper (ctrip.foundation.util.DeviceUtil): dip to pixels on the app's display.
package ctrip.foundation.util;

import ctrip.base.component.CtripBaseApplication;

public class DeviceUtil {

    public static int getPixelFromDip(float dip) {
        return Math.round(dip * CtripBaseApplication.getInstance().getResources().getDisplayMetrics().density);
    }
}
