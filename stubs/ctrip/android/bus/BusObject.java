// Stand-in for the host app's bus endpoint (ctrip.android.bus.BusObject): one bundle's handler, registered under its host name.
package ctrip.android.bus;

import android.content.Context;

public abstract class BusObject {
    final String objId;

    public BusObject(String objId) {
        this.objId = objId;
    }

    public void onBundleCreate() {
    }

    public abstract Object doDataJob(Context context, String action, Object... args);

    public void doAsyncDataJob(Context context, String action, AsyncCallResultListener listener, Object... args) {
    }

    public interface AsyncCallResultListener {
    }
}
