/*
 * Callback that receives a generated marker view.
 */
package ctrip.android.livestream.view.listener;

import android.view.View;

public interface CTLiveGenerateMarkerListener {
    void onMarkerGenerated(View markerView);
}
