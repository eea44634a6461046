// Stand-in for Ctrip's map CtripLatLng: a position with its coordinate system
// (BAIDU = BD-09, COMMON = GCJ-02, the default).
package ctrip.business.map;

public class CtripLatLng {
    public final double latitude;
    public final double longitude;
    final CTLatLngType type;

    public CtripLatLng(double latitude, double longitude) {
        this(latitude, longitude, CTLatLngType.COMMON);
    }

    public CtripLatLng(double latitude, double longitude, CTLatLngType type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
    }

    public enum CTLatLngType {
        BAIDU, COMMON
    }
}
