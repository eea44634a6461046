// Stand-in for Ctrip's map CtripBaiduMapUtil: converts a CtripLatLng to Baidu's BD-09 coordinates.
package ctrip.business.map;

import com.baidu.mapapi.model.LatLng;

public class CtripBaiduMapUtil {
    private CtripBaiduMapUtil() {
    }

    public static LatLng convertCtripLatLngToBaidu(CtripLatLng latLng) {
        if (latLng.type == CtripLatLng.CTLatLngType.BAIDU) {
            return new LatLng(latLng.latitude, latLng.longitude);
        }
        // GCJ-02 to BD-09
        double x = latLng.longitude;
        double y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
