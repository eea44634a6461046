// Stand-in for the Baidu map SDK's MapView: a FrameLayout whose child 0 draws a plain background
// with the map's overlays and takes drags, taps and double taps, child 1 is the zoom control and
// child 2 the scale control.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int SCALE_WIDTH_PX = 100;
    private final BaiduMap map;
    private final View surface;
    private final ZoomControls zoomControls;
    private final TextView scaleControl;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> zoomBy(1));
        zoomControls.setOnZoomOutClickListener(v -> zoomBy(-1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        scaleControl = new TextView(context);
        scaleControl.setWidth(SCALE_WIDTH_PX);
        scaleControl.setGravity(Gravity.CENTER);
        addView(scaleControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        map.refresh();
    }

    // The stand-in draws one plain background: there is no custom style to load.
    public static void setCustomMapStylePath(String path) {
    }

    /**
     * Ignored here; in the Baidu SDK this turns on or off the custom map style loaded by
     * setCustomMapStylePath.
     */
    public static void setMapCustomEnable(boolean enable) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        surface.invalidate();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void setScaleControlPosition(Point position) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        params.leftMargin = position.x;
        params.topMargin = position.y;
        scaleControl.setLayoutParams(params);
    }

    static double metresPerPixel(double latitude, float zoom) {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / (256 * Math.pow(2, zoom));
    }

    // Called by BaiduMap whenever what is shown changes.
    void refresh(double latitude, float zoom) {
        long metres = Math.round(SCALE_WIDTH_PX * metresPerPixel(latitude, zoom));
        scaleControl.setText(metres >= 1000 ? (metres + 500) / 1000 + " km" : metres + " m");
        surface.invalidate();
    }

    private void zoomBy(int levels) {
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(map.getMapStatus().zoom + levels).build()), 300);
    }

    private final class Surface extends View {
        private final int touchSlop;
        private final GestureDetector taps;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    map.tap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    map.doubleTap(e.getX(), e.getY());
                    return true;
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND);
            map.draw(canvas);
        }

        /**
         * Only one pointer is followed, so the stub has no pinch zoom, unlike the Baidu SDK's
         * MapView.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            taps.onTouchEvent(event);
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                        dragging = true;
                        map.dragStart();
                    }
                    if (dragging) {
                        map.dragBy(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        map.dragEnd();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
