// Stand-in for Ctrip's location CTLocationListener: the callbacks of CTLocationManager.startLocating.
package ctrip.android.location;

public class CTLocationListener {
    public void onCoordinateSuccess(CTCoordinate2D coordinate) {
    }

    public void onCtripCityResult(CTCtripCity city) {
    }
}
