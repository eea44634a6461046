// Stand-in for the Baidu map SDK's Projection: Web Mercator with 256 * 2^zoom world pixels,
// centred on the map's target, over the map view's size.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final double centerLongitude;
    private final double centerY;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        centerLongitude = target.longitude;
        centerY = y(target.latitude);
        worldSize = 256 * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
    }

    // Mercator position as a fraction of the world, 0..1 from west and from north.
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng latLng) {
        float[] xy = toScreen(latLng);
        return new Point(Math.round(xy[0]), Math.round(xy[1]));
    }

    LatLng fromScreen(double screenX, double screenY) {
        double fy = centerY + (screenY - height / 2.0) / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
        // longitude is linear on screen: taken from the target's own, so a straight vertical move keeps it
        return new LatLng(latitude, centerLongitude + (screenX - width / 2.0) / worldSize * 360);
    }

    float[] toScreen(LatLng latLng) {
        return new float[]{(float) ((latLng.longitude - centerLongitude) / 360 * worldSize + width / 2.0),
                (float) ((y(latLng.latitude) - centerY) * worldSize + height / 2.0)};
    }
}
