/*
 * Listens for connectivity broadcasts, classifies the active network as Wi-Fi, other connected or
 * not connected, and forwards the status to one listener. Registration goes through the
 * application context and is guarded by an atomic flag, so repeated register or unregister calls
 * are ignored. The static getNetworkStatus gives the same classification on demand without
 * registering.
 */
package ctrip.android.livestream.view.listener.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ctrip.base.component.CtripBaseApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class CTLiveNetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * True only between a successful register and a successful unregister. It is set after the
     * system call succeeds, so a failed registration leaves it false.
     */
    public AtomicBoolean mAtomicBoolean = null;

    private CTLiveNetWorkChangeListener mListener;

    public CTLiveNetWorkChangeReceiver(CTLiveNetWorkChangeListener listener) {
        mListener = listener;
        mAtomicBoolean = new AtomicBoolean(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
            NetworkStatus networkStatus;
            if (mActiveNetworkInfo != null && mActiveNetworkInfo.isAvailable()) {
                // Only the exact type name "WIFI" counts as Wi-Fi; any other available network,
                // such as mobile data, becomes CONNECTED_NOT_WIFI.
                networkStatus = mActiveNetworkInfo.getTypeName().equals(("WIFI")) ? NetworkStatus.CONNECTED_WIFI : NetworkStatus.CONNECTED_NOT_WIFI;
            } else {
                networkStatus = NetworkStatus.NOT_CONNECTED;
            }
            if (mListener != null) {
                mListener.onNetWorkChange(networkStatus);
            }
        }
    }

    public enum NetworkStatus {
        CONNECTED_WIFI,
        CONNECTED_NOT_WIFI,
        NOT_CONNECTED
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        // If no ConnectivityManager is available, the method reports CONNECTED_WIFI rather than
        // NOT_CONNECTED.
        NetworkStatus status = NetworkStatus.CONNECTED_WIFI;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mActiveNetworkInfo != null && mActiveNetworkInfo.isAvailable()) {
                status = mActiveNetworkInfo.getTypeName().equals(("WIFI")) ? NetworkStatus.CONNECTED_WIFI : NetworkStatus.CONNECTED_NOT_WIFI;
            } else {
                status = NetworkStatus.NOT_CONNECTED;
            }
        }
        return status;
    }

    public void registerNetWorkChangeBroadcast() {
        if (mAtomicBoolean.get()) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            // This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, matching the
            // check in onReceive.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The application context keeps the registration independent of any single activity,
            // and unregistering uses the same context.
            CtripBaseApplication.getInstance().getApplicationContext().registerReceiver(this, intentFilter);
            mAtomicBoolean.set(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unRegisterNetWorkChangeBroadcast() {
        if (!mAtomicBoolean.get()) {
            return;
        }
        try {
            CtripBaseApplication.getInstance().getApplicationContext().unregisterReceiver(this);
            mAtomicBoolean.set(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
