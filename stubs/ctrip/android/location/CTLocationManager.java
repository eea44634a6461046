// Stand-in for Ctrip's location CTLocationManager: locating answers, on the main thread, the fixed
// position (CTLocationUtil) and the Ctrip city of the setting livestream.location.cityId (default 2, Shanghai).
package ctrip.android.location;

import android.os.Handler;
import android.os.Looper;

public class CTLocationManager {
    private static final CTLocationManager INSTANCE = new CTLocationManager();

    private CTLocationManager() {
    }

    public static CTLocationManager getInstance() {
        return INSTANCE;
    }

    public void startLocating(final CTLocationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onCoordinateSuccess(new CTCoordinate2D(CTLocationUtil.getCachedLatitude(), CTLocationUtil.getCachedLongitude()));
            CTCtripCity city = new CTCtripCity();
            city.GsCurrentCity = new CTCtripCity.CityEntity();
            city.GsCurrentCity.geoID = Integer.parseInt(System.getProperty("livestream.location.cityId", "2"));
            listener.onCtripCityResult(city);
        });
    }
}
