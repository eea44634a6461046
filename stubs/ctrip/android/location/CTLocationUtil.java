// Stand-in for Ctrip's location CTLocationUtil: the position the host app has cached, which is the
// fixed position of the settings livestream.location.latitude / livestream.location.longitude
// (default: Shanghai, People's Square; -180 means no position).
package ctrip.android.location;

public class CTLocationUtil {
    private CTLocationUtil() {
    }

    public static double getCachedLatitude() {
        return Double.parseDouble(System.getProperty("livestream.location.latitude", "31.2304"));
    }

    public static double getCachedLongitude() {
        return Double.parseDouble(System.getProperty("livestream.location.longitude", "121.4737"));
    }
}
