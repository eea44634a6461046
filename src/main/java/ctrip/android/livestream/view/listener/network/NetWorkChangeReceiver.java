/*
 * Turns Android connectivity broadcasts into one of three statuses and passes each to a single
 * listener given at construction. registerNetWorkChangeBroadcast and
 * unRegisterNetWorkChangeBroadcast attach and detach this receiver on the application context. A
 * flag makes repeated calls to either one do nothing. The static getNetworkStatus lets callers
 * read the current status without registering.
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

public class NetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * WIFI is decided by the active network's type name. Any other available network counts as
     * CONNECTED_NOT_WIFI.
     */
    public enum NetworkStatus {
        CONNECTED_WIFI,CONNECTED_NOT_WIFI,NOT_CONNECTED
    }

    private NetWorkChangeListener mListener;
    /**
     * True only between a successful register and a successful unregister, and it guards both
     * calls.
     */
    public AtomicBoolean mAtomicBoolean = null;

    public NetWorkChangeReceiver(NetWorkChangeListener listener) {
        this.mListener = listener;
        mAtomicBoolean = new AtomicBoolean(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            // Starts as WIFI and is downgraded below, so an available network named "WIFI" keeps
            // this value.
            NetworkStatus newStatus = NetworkStatus.CONNECTED_WIFI;

            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                if(!name.equals("WIFI")) {
                    newStatus = NetworkStatus.CONNECTED_NOT_WIFI;
                }
            } else {
                newStatus = NetworkStatus.NOT_CONNECTED;
            }

            if (mListener != null) {
                mListener.onNetWorkChange(newStatus);
            }
        }
    }

    /**
     * Unlike onReceive, this checks for a null ConnectivityManager. In that case it returns the
     * CONNECTED_WIFI default instead of NOT_CONNECTED.
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkStatus status = NetworkStatus.CONNECTED_WIFI;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                if(!name.equals("WIFI")) {
                    status = NetworkStatus.CONNECTED_NOT_WIFI;
                }
            } else {
                status = NetworkStatus.NOT_CONNECTED;
            }
        }
        return status;
    }

    public void registerNetWorkChangeBroadcast(){
        // Skips registration when already registered, so the same receiver is not added twice.
        if(!mAtomicBoolean.get()) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Registers on the application context, so unregistering must also go through it,
                // as done below.
                CtripBaseApplication.getInstance().getApplicationContext().registerReceiver(this, filter);

                // The flag is set only after registerReceiver returns. If it throws, the flag
                // stays false and a later call can retry.
                mAtomicBoolean.set(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void unRegisterNetWorkChangeBroadcast(){
        if(mAtomicBoolean.get()) {
           try {
               CtripBaseApplication.getInstance().getApplicationContext().unregisterReceiver(this);
               // The flag stays true if unregisterReceiver throws, so a later call will try again.
               mAtomicBoolean.set(false);
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    }

}
