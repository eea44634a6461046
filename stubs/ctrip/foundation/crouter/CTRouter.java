// Stand-in for the host app's router (ctrip.foundation.crouter.CTRouter): every URI opens in the H5 container stand-in.
package ctrip.foundation.crouter;

import android.content.Context;

import ctrip.android.view.h5.CtripH5Manager;

public class CTRouter {

    public static void openUri(Context context, String url, String title) {
        CtripH5Manager.openUrl(context, url, title);
    }
}
