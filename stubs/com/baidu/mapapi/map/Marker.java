// Stand-in for the Baidu map SDK's Marker: an icon drawn at a position, placed by its anchor.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final float anchorX;
    private final float anchorY;
    private BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, int zIndex, Bundle extraInfo) {
        super(zIndex, extraInfo);
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) {
            map.refresh();
        }
    }

    // Left and top of the icon on screen, or null when there is no bitmap to draw.
    private float[] iconOrigin(Projection projection) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap == null) {
            return null;
        }
        float[] xy = projection.toScreen(position);
        return new float[]{xy[0] - anchorX * bitmap.getWidth(), xy[1] - anchorY * bitmap.getHeight()};
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        // A marker whose icon came from fromResource has no bitmap in this stub, so it is neither
        // drawn nor hit by taps, unlike the Baidu SDK, which shows the drawable.
        float[] origin = iconOrigin(projection);
        if (origin != null) {
            canvas.drawBitmap(icon.getBitmap(), origin[0], origin[1], null);
        }
    }

    boolean contains(Projection projection, float x, float y) {
        float[] origin = iconOrigin(projection);
        return origin != null && x >= origin[0] && y >= origin[1]
                && x < origin[0] + icon.getBitmap().getWidth() && y < origin[1] + icon.getBitmap().getHeight();
    }
}
