/*
 * Flags repeat taps with one shared static timestamp: isDoubleClick is true within 500 ms of the
 * previous call, every call becomes the new reference, and initLastClickTime makes the next call a
 * single click.
 */
package ctrip.android.livestream.view.utli;

public class CTLiveNoDoubleClickUtils {

    private static long lastClickTime;
    private static final int SPACE_TIME = 500;
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        if ((currentTime - lastClickTime) <= SPACE_TIME) {
            isDoubleClick = true;
        } else {
            isDoubleClick = false;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
