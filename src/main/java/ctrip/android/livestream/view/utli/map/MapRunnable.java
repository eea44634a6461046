/*
 * Base Runnable that holds an optional MapResponseCallback; subclasses implement run and report
 * results through notifyHandlerCallback, which skips a null listener.
 */
package ctrip.android.livestream.view.utli.map;

abstract public class MapRunnable implements Runnable {

    MapResponseCallback mResponseListener;

    private MapRunnable() {

    }

    public MapRunnable(MapResponseCallback listener) {
        mResponseListener = listener;
    }

    public void notifyHandlerCallback(Object response) {
        if (mResponseListener != null) {
            mResponseListener.process(response);
        }
    }

}
