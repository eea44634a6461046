/*
 * Receives the network status each time the receiver handles a connectivity change.
 */
package ctrip.android.livestream.view.listener.network;

public interface CTLiveNetWorkChangeListener {
    void onNetWorkChange(CTLiveNetWorkChangeReceiver.NetworkStatus statu);
}
