/*
 * Callback that receives a marker view once it has been generated.
 */
package ctrip.android.livestream.view.listener;

import android.view.View;

public interface LiveGenerateMarkerListener {
    /**
     * 标记View生成后回调
     */
    void onMarkerGenerated(View markerView);
}
