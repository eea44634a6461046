// Stand-in for the Baidu map SDK's UiSettings. The stand-in map has no rotate or overlook gesture
// (it is always flat and north up), so there is nothing to switch off.
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
