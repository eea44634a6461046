// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the user's position is drawn
// (NORMAL: the map does not follow it; the custom icon, if it has a bitmap, replaces the dot).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        // The mode and enableDirection are ignored in this stub, unlike the SDK's configuration,
        // which keeps both.
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL
    }
}
