/*
 * Hands a result to the subclass's onResponse. If the constructing thread has a Looper, process
 * wraps the result in a Message and sends it through mHandler, whose callback calls onResponse.
 * Otherwise process calls onResponse directly on the caller's thread.
 */
package ctrip.android.livestream.view.utli.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

abstract public class MapResponseCallback {

    private WeakHandler mHandler = null;

    protected abstract void onResponse(Object obj);

    public MapResponseCallback() {
        if (Looper.myLooper() != null && mHandler == null) {
            mHandler = new WeakHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    onResponse(msg.obj);
                    return false;
                }
            });
        }
    }

    public void process(Object result) {
        if (mHandler == null) {
            onResponse(result);
        } else {
            Message msg = new Message();
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }
}
