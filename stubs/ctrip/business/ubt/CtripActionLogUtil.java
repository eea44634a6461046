// Stand-in for the host app's action log (ctrip.business.ubt.CtripActionLogUtil): each call is written to logcat, tag "UBT".
package ctrip.business.ubt;

import android.util.Log;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.Map;

public class CtripActionLogUtil {
    private static final String TAG = "UBT";

    public static void logTrace(String code, Object data) {
        Log.i(TAG, "trace " + code + " " + data);
    }

    public static void logTraceWithCode(String code) {
        Log.i(TAG, "trace " + code);
    }

    public static void logCode(String code) {
        Log.i(TAG, "code " + code);
    }

    public static void logCode(String code, Map<String, Object> data) {
        Log.i(TAG, "code " + code + " " + data);
    }

    public static void logPage(String pageCode) {
        logPage(pageCode, null);
    }

    public static void logPage(String pageCode, Map<String, Object> data) {
        UBTMobileAgent.getInstance().getCurrentPage().put("page", pageCode);
        Log.i(TAG, "page " + pageCode + (data == null ? "" : " " + data));
    }
}
