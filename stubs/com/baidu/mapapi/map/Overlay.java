// Stand-in for the Baidu map SDK's Overlay: something drawn on the map, with a z-index and extra info.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    final int zIndex;
    private final Bundle extraInfo;

    Overlay(int zIndex, Bundle extraInfo) {
        this.zIndex = zIndex;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    abstract void draw(Canvas canvas, Projection projection);
}
