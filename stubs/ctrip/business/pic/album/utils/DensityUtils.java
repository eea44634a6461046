// Stand-in for the host app's density helper (ctrip.business.pic.album.utils.DensityUtils).
package ctrip.business.pic.album.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
