// Stand-in for the host app's event center (ctrip.android.basebusiness.eventbus.CtripEventCenter): callbacks
// registered per event under an id; a message is delivered to every callback registered for its event.
package ctrip.android.basebusiness.eventbus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CtripEventCenter {
    private static final CtripEventCenter INSTANCE = new CtripEventCenter();
    private final Map<String, Map<String, OnInvokeResponseCallback>> callbacks = new HashMap<>();

    public static CtripEventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String id, String event, OnInvokeResponseCallback callback) {
        Map<String, OnInvokeResponseCallback> byId = callbacks.get(event);
        if (byId == null) {
            byId = new LinkedHashMap<>();
            callbacks.put(event, byId);
        }
        byId.put(id, callback);
    }

    public synchronized void unregister(String id, String event) {
        Map<String, OnInvokeResponseCallback> byId = callbacks.get(event);
        if (byId != null) {
            byId.remove(id);
        }
    }

    public void sendMessage(String event, JSONObject data) {
        List<OnInvokeResponseCallback> targets;
        synchronized (this) {
            Map<String, OnInvokeResponseCallback> byId = callbacks.get(event);
            targets = byId == null ? new ArrayList<OnInvokeResponseCallback>() : new ArrayList<>(byId.values());
        }
        for (OnInvokeResponseCallback callback : targets) {
            callback.invokeResponseCallback(event, data);
        }
    }

    public interface OnInvokeResponseCallback {
        void invokeResponseCallback(String event, JSONObject data);
    }
}
