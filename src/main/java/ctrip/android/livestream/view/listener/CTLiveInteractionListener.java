/*
 * Callback contract with one method, so lambdas can implement it.
 */
package ctrip.android.livestream.view.listener;

public interface CTLiveInteractionListener {
    /**
     * No failure callback is declared alongside this one.
     */
    void onSuccess(boolean hasRedPoint, long msgID, String postTime);
}
