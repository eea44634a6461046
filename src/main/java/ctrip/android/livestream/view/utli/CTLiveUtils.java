/*
 * Small stateless helpers: dp to px conversion, a null-safe list emptiness check, and date
 * formatting. Also a screen-aspect test, a VIP icon lookup and a watch-count formatter. None keeps
 * state between calls.
 */
package ctrip.android.livestream.view.utli;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ctrip.android.livestream.R;

public class CTLiveUtils {

    public static int dp2px(Context context, float dp) {
        // A null context falls back to the system resources, so the conversion still works outside
        // any Activity.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static boolean isArrayEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 行程日期，如 2026-12-10
     */
    public static String formatScheduleTime(Date date) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared across
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String logPrintTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(date);
    }

    /**
     * 屏幕比例长于16:9（全面屏）
     */
    public static boolean isNotNormalScreenScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Cross-multiplying avoids division. For 2340x1080, 2340*9 = 21060 exceeds 1080*16 =
        // 17280, so the result is true. An exact 1920x1080 gives 17280 on both sides and returns
        // false.
        return longSide * 9 > shortSide * 16;
    }

    public static int getLiveUserVipIcon(int vipType, boolean small) {
        return R.drawable.ct_live_vip_icon;
    }

    /**
     * 观看人数，万以上显示为 x.x万
     */
    public static String convertWatchCount(int count) {
        // Counts below 10000, including negative counts, print as plain integers.
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Divides by 10000 and keeps one decimal: 12345 gives "1.2万", and 99999 rounds to "10.0万".
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }
}
