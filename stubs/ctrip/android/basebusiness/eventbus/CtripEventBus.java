// Stand-in for the host app's event bus (ctrip.android.basebusiness.eventbus.CtripEventBus): in-process; nothing
// in this project subscribes, so a posted event is logged and dropped.
package ctrip.android.basebusiness.eventbus;

import android.util.Log;

public class CtripEventBus {

    public static void post(Object event) {
        Log.d("CtripEventBus", "no subscriber, dropped: " + event);
    }
}
