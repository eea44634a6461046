/*
 * Answers connectivity questions by comparing CTLiveNetWorkChangeReceiver's status for the
 * application context against a single NetworkStatus value.
 */
package ctrip.android.livestream.view.utli;

import ctrip.android.livestream.view.listener.network.CTLiveNetWorkChangeReceiver;
import ctrip.base.component.CtripBaseApplication;

public class CTLiveNetworkUtil {

    public static boolean isNetWorkNotConnected() {
        return CTLiveNetWorkChangeReceiver.getNetworkStatus(CtripBaseApplication.getInstance()) == CTLiveNetWorkChangeReceiver.NetworkStatus.NOT_CONNECTED;
    }

    /**
     * Only the CONNECTED_NOT_WIFI status returns true, so a device with no connection reports
     * false here.
     */
    public static boolean isNotWifi() {
        return CTLiveNetWorkChangeReceiver.getNetworkStatus(CtripBaseApplication.getInstance()) == CTLiveNetWorkChangeReceiver.NetworkStatus.CONNECTED_NOT_WIFI;
    }
}
