// Stand-in for the host app's ActivityStarter (ctrip.business.pic.support): starts for a result and keeps the callback per request code.
package ctrip.business.pic.support;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class ActivityStarter {
    private static final Map<Integer, OnActivityResultCallback> callbacks = new HashMap<>();

    public static void startActivityForResult(FragmentActivity activity, Intent intent, int requestCode, OnActivityResultCallback callback) {
        callbacks.put(requestCode, callback);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityResultCallback callback = callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface OnActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
