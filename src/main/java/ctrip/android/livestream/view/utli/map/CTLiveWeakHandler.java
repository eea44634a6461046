/*
 * Wraps a Handler on the calling thread's Looper whose callback reaches the given Handler.Callback
 * only through a weak reference. Queued messages therefore do not keep the callback alive, while
 * the callback field holds it strongly for as long as this object lives.
 */
package ctrip.android.livestream.view.utli.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有回调的Handler：消息队列只弱引用回调，回调随本对象释放
 */
public class CTLiveWeakHandler {
    private final Handler.Callback callback;
    private final Handler handler;

    /**
     * Must be constructed on a thread that has a Looper, since Looper.myLooper() supplies the
     * queue the messages run on.
     */
    public CTLiveWeakHandler(Handler.Callback callback) {
        this.callback = callback;
        final WeakReference<Handler.Callback> reference = new WeakReference<>(callback);
        handler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Handler.Callback target = reference.get();
                // Once the callback has been collected, messages are reported as not handled
                // instead of reaching it.
                return target != null && target.handleMessage(msg);
            }
        });
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }
}
