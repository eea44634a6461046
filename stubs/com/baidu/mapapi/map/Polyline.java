// Stand-in for the Baidu map SDK's Polyline: a solid or dotted line through points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Package-private here, while the Baidu SDK's Polyline is public, so outside code can hold it only
 * as an Overlay.
 */
final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Polyline(List<LatLng> points, int width, int color, boolean dotted, int zIndex, Bundle extraInfo) {
        super(zIndex, extraInfo);
        this.points = points;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        if (dotted) {
            paint.setPathEffect(new DashPathEffect(new float[]{width * 2f, width * 2f}, 0));
        }
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float[] xy = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else {
                path.lineTo(xy[0], xy[1]);
            }
        }
        canvas.drawPath(path, paint);
    }
}
