/*
 * Callback for a location request, reporting a resolved city, a coordinate on success, or a
 * failure.
 */
package ctrip.android.livestream.view.listener;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;

public interface CTLiveHighSpeedLocationListener {
    void onLocationCtripCity(CTCtripCity city);
    void onLocationSuccess(CTCoordinate2D coordinate2D);
    void onLocationFailure();
}
