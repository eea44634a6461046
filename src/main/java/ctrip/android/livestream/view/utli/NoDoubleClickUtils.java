/*
 * Static click throttle whose state is the shared last click time.
 */
package ctrip.android.livestream.view.utli;

/**
 * 不能快速双击响应的工具类，重复点击间隔时间不超过500毫秒时不响应点击事件
 */
public class NoDoubleClickUtils {

    private static long lastClickTime = 0;
    private static final int SPACE_TIME = 500;

    /**
     * 初始化上次点击时间
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * 判断是否继续响应重复点击
     * @return true代表两次点击间隔时间不超过500毫秒，false代表两次点击间隔时间大于500毫秒
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        if (currentTime - lastClickTime <= SPACE_TIME) {
            isDoubleClick = true;
        } else {
            isDoubleClick = false;
        }
        // The time is stored even when the click counts as a double, so taps every 300 ms all
        // count as doubles. Clicks at 1000, 1400 and 1950 give true (400 ms), then false (550 ms).
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
