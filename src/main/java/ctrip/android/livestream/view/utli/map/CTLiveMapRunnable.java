package ctrip.android.livestream.view.utli.map;

/**
 * Runnable base that keeps a response callback, so a subclass's run can pass events on through
 * notifyHandlerCallback. Events are ignored when the callback is null.
 */
public abstract class CTLiveMapRunnable implements Runnable {
    CTLiveMapResponseCallback mResponseListener;

    private CTLiveMapRunnable() {
    }

    public CTLiveMapRunnable(CTLiveMapResponseCallback response) {
        mResponseListener = response;
    }

    public void notifyHandlerCallback(Object event) {
        if (mResponseListener != null) {
            mResponseListener.process(event);
        }
    }
}
