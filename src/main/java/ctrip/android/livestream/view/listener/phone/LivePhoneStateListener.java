/*
 * Callback contract that receives each telephony call-state integer forwarded by the phone-state
 * receiver.
 */
package ctrip.android.livestream.view.listener.phone;

public interface LivePhoneStateListener {
    void onPhoneCallStateChange(int state);
}
