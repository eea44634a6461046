/*
 * Callback that NetWorkChangeReceiver uses to report each connectivity change.
 */
package ctrip.android.livestream.view.listener.network;

public interface NetWorkChangeListener {

    public void onNetWorkChange(NetWorkChangeReceiver.NetworkStatus networkStatus);

}
