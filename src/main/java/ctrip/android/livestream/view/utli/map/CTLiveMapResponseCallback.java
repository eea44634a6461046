/*
 * Hands each processed object to onResponse on the looper of the thread that built the callback.
 * It does this by sending a message through a CTLiveWeakHandler. If that thread had no looper,
 * process calls onResponse directly on the caller's own thread.
 */
package ctrip.android.livestream.view.utli.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CTLiveMapResponseCallback {
    private CTLiveWeakHandler mHandler = null;

    public CTLiveMapResponseCallback() {
        if (Looper.myLooper() != null && mHandler == null) {
            mHandler = new CTLiveWeakHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    onResponse(msg.obj);
                    return false;
                }
            });
        }
    }

    public void process(Object object) {
        if (mHandler == null) {
            onResponse(object);
        } else {
            Message message = new Message();
            message.obj = object;
            mHandler.sendMessage(message);
        }
    }

    protected abstract void onResponse(Object event);
}
