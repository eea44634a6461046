// Stand-in for Ctrip's location CTCoordinate2D: a latitude and longitude in degrees.
package ctrip.android.location;

public class CTCoordinate2D {
    public double latitude;
    public double longitude;

    public CTCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
