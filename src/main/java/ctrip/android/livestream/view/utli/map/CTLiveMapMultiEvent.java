/*
 * Debounces bursts of motion events so the callback fires only once things go quiet.
 * pushMotionEvent only adds a marker object to a deque. onResume starts a worker thread that waits
 * for the newest marker, throws away the rest, sleeps delayTime milliseconds, and reports the
 * event only if nothing new arrived meanwhile. onPause sets the stop flag and interrupts that
 * thread. onResume must have run before onPause, because onPause uses the thread it created.
 */
package ctrip.android.livestream.view.utli.map;

import java.util.concurrent.LinkedBlockingDeque;

public class CTLiveMapMultiEvent {
    private int delayTime = 600;
    private LinkedBlockingDeque<Object> eventQueue = new LinkedBlockingDeque<>();
    private Thread motionEventThread;
    private boolean isStopped;
    private CTLiveMapResponseCallback callback;


    public void setDelayTime(int millsecondTime) {
        delayTime = millsecondTime;
    }

    public void pushMotionEvent() {
        eventQueue.push(new Object());
    }

    public void setCallback(CTLiveMapResponseCallback callback) {
        this.callback = callback;
    }

    public void onResume() {
        isStopped = false;
        // The wrapping callback is built here, on the thread calling onResume, so it delivers on
        // that thread's looper if there is one.
        motionEventThread = new Thread(new CTLiveMapRunnable(new CTLiveMapResponseCallback() {
            @Override
            protected void onResponse(Object event) {
                if (null != callback) {
                    callback.process(event);
                }
            }
        }) {
            //一次Event只做一遍对应的行为
            @Override
            public void run() {
                while (!isStopped) {
                    try {
                        // takeLast blocks until an event arrives, and clear drops older ones. With
                        // a 600 ms delay, events at 0 and 300 ms fire nothing at 600 ms. The
                        // second event is then taken and fires at 1200 ms.
                        Object event = eventQueue.takeLast();
                        eventQueue.clear();
                        Thread.sleep(delayTime);
                        if (eventQueue.isEmpty()) {
                            notifyHandlerCallback(event);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The interrupt from onPause lands here or in takeLast, and return ends
                        // the thread.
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
            motionEventThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
