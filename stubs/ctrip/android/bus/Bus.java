// Stand-in for the host app's Bus (ctrip.android.bus.Bus): routes "host/action" to the BusObject registered under that host.
package ctrip.android.bus;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Bus {
    private static final Map<String, BusObject> busObjects = new HashMap<>();

    public static void register(BusObject busObject) {
        busObjects.put(busObject.objId, busObject);
        busObject.onBundleCreate();
    }

    public static Object callData(Context context, String action, Object... args) {
        BusObject busObject = find(action);
        return busObject == null ? null : busObject.doDataJob(context, action, args);
    }

    public static void asyncCallData(Context context, String action, BusObject.AsyncCallResultListener listener, Object... args) {
        BusObject busObject = find(action);
        if (busObject != null) {
            busObject.doAsyncDataJob(context, action, listener, args);
        }
    }

    private static BusObject find(String action) {
        int slash = action.indexOf('/');
        String host = slash < 0 ? action : action.substring(0, slash);
        BusObject busObject = busObjects.get(host);
        if (busObject == null) {
            Log.w("Bus", "no bundle answers " + action);
        }
        return busObject;
    }
}
