/*
 * Callback contract with two argument-free outcomes, success or failure, passing no data to the
 * implementer.
 */
package ctrip.android.livestream.view.listener;

public interface LiveConfigurationListener {
    void onSuccess();

    void onFailure();
}
