/*
 * Collapses bursts of motion-event pushes into single callback deliveries. Each push queues a
 * placeholder object. A background thread started in onResume blocks for an event, empties the
 * queue, waits 600 ms, and passes the event to MapRunnable's notifyHandlerCallback only if nothing
 * new was pushed meanwhile. onPause stops that thread.
 */
package ctrip.android.livestream.view.utli.map;

import java.util.concurrent.LinkedBlockingDeque;

public class MapMultiEvent {
    private LinkedBlockingDeque<Object> eventQueue = new LinkedBlockingDeque<>();
    private Thread motionEventThread;
    private boolean isStopped;
    private MapResponseCallback callback;

    public void pushMotionEvent() {
        eventQueue.push(new Object());
    }

    public void setCallback(MapResponseCallback callback) {
        this.callback = callback;
    }

    public void onResume() {
        isStopped = false;
        motionEventThread = new Thread(new MapRunnable(new MapResponseCallback() {
            @Override
            protected void onResponse(Object obj) {
                if (callback != null)
                    callback.process(obj);
            }
        }) {
            @Override
            public void run() {
                while (!isStopped) {
                    try {
                        // takeLast blocks until something is queued, and clearing right after
                        // folds the rest of a burst into this one event.
                        Object event = eventQueue.takeLast();
                        eventQueue.clear();
                        Thread.sleep(600);
                        // A push during the sleep drops this event and the loop starts over, so
                        // delivery needs 600 ms of quiet. For example, pushes at 0 and 400 ms give
                        // one delivery at about 1200 ms.
                        if (eventQueue.isEmpty()) {
                            notifyHandlerCallback(event);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        motionEventThread.start();
    }

    public void onPause() {
        try {
            isStopped = true;
            motionEventThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
