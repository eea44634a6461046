// Stand-in for the Baidu map SDK's BaiduMap: keeps the map's status (target, zoom within the
// min/max levels), its overlays and listeners, and reports status changes (setMapStatus,
// animateMapStatus, a drag on the MapView) as the SDK does: on the main thread, after the call
// that caused them has returned.
package com.baidu.mapapi.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class BaiduMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private final Handler reports = new Handler(Looper.getMainLooper());
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private float minZoom = 4;
    private float maxZoom = 21;
    private ValueAnimator animator;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapDoubleClickListener mapDoubleClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        mapDoubleClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // The stand-in's plain background has no POI labels of its own.
    public void showMapPoi(boolean show) {
    }

    public Projection getProjection() {
        return new Projection(target, zoom, mapView.getWidth(), mapView.getHeight());
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(projection.fromScreen(0, mapView.getHeight()))
                .include(projection.fromScreen(mapView.getWidth(), 0)).build();
        return new MapStatus(target, zoom, bound);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = clampZoom(zoom);
        refresh();
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus to = resolve(update);
        stopAnimation();
        fireStart();
        move(to.target, to.zoom);
        fireFinish();
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        if (durationMs <= 0) {
            setMapStatus(update);
            return;
        }
        final MapStatus to = resolve(update);
        stopAnimation();
        final LatLng from = target;
        final float fromZoom = zoom;
        fireStart();
        final ValueAnimator running = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        running.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            move(new LatLng(from.latitude + (to.target.latitude - from.latitude) * f,
                    from.longitude + (to.target.longitude - from.longitude) * f), fromZoom + (to.zoom - fromZoom) * f);
        });
        running.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == running) {
                    animator = null;
                }
                // a move that another one cuts short goes on as that one: it ends when that one does
                if (!cancelled) {
                    move(to.target, to.zoom);
                    fireFinish();
                }
            }
        });
        animator = running;
        running.start();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        refresh();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        refresh();
    }

    void removeOverlay(Overlay overlay) {
        overlay.map = null;
        overlays.remove(overlay);
        refresh();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        refresh();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        refresh();
    }

    private float clampZoom(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    private MapStatus resolve(MapStatusUpdate update) {
        if (update.bounds != null) {
            LatLng ne = update.bounds.northeast;
            LatLng sw = update.bounds.southwest;
            double scale = Math.min(mapView.getWidth() / (256 * (Projection.x(ne.longitude) - Projection.x(sw.longitude))),
                    mapView.getHeight() / (256 * (Projection.y(sw.latitude) - Projection.y(ne.latitude))));
            return new MapStatus(update.bounds.getCenter(), clampZoom((float) (Math.log(scale) / Math.log(2))), null);
        }
        LatLng to = update.status.target != null ? update.status.target : target;
        return new MapStatus(to, clampZoom(Float.isNaN(update.status.zoom) ? zoom : update.status.zoom), null);
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void move(LatLng newTarget, float newZoom) {
        target = newTarget;
        zoom = newZoom;
        refresh();
        report(OnMapStatusChangeListener::onMapStatusChange);
    }

    private void fireStart() {
        report(OnMapStatusChangeListener::onMapStatusChangeStart);
    }

    private void fireFinish() {
        report(OnMapStatusChangeListener::onMapStatusChangeFinish);
    }

    // The status as it is now, handed to the listener once the call that changed it has returned.
    private void report(BiConsumer<OnMapStatusChangeListener, MapStatus> callback) {
        MapStatus status = getMapStatus();
        reports.post(() -> {
            if (statusChangeListener != null) {
                callback.accept(statusChangeListener, status);
            }
        });
    }

    void refresh() {
        mapView.refresh(target.latitude, zoom);
    }

    // Drag from the MapView: the point under the finger follows it.
    void dragStart() {
        stopAnimation();
        fireStart();
    }

    void dragBy(float dx, float dy) {
        move(getProjection().fromScreen(mapView.getWidth() / 2.0 - dx, mapView.getHeight() / 2.0 - dy), zoom);
    }

    void dragEnd() {
        fireFinish();
    }

    // A tap hits the topmost marker under it, otherwise the map.
    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Overlay> ordered = drawingOrder();
        for (int i = ordered.size() - 1; i >= 0; i--) {
            Overlay overlay = ordered.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).contains(projection, x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    void doubleTap(float x, float y) {
        if (mapDoubleClickListener != null) {
            mapDoubleClickListener.onMapDoubleClick(getProjection().fromScreen(x, y));
        }
    }

    private List<Overlay> drawingOrder() {
        List<Overlay> ordered = new ArrayList<>(overlays);
        ordered.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return ordered;
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Overlay overlay : drawingOrder()) {
            overlay.draw(canvas, projection);
        }
        if (myLocationEnabled && myLocationData != null) {
            drawMyLocation(canvas, projection);
        }
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        float[] xy = projection.toScreen(new LatLng(myLocationData.latitude, myLocationData.longitude));
        BitmapDescriptor icon = myLocationConfiguration == null ? null : myLocationConfiguration.customMarker;
        if (icon != null && icon.getBitmap() != null) {
            canvas.drawBitmap(icon.getBitmap(), xy[0] - icon.getBitmap().getWidth() / 2f,
                    xy[1] - icon.getBitmap().getHeight() / 2f, null);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        double metresPerPixel = MapView.metresPerPixel(myLocationData.latitude, zoom);
        paint.setColor(0x303385FF);
        canvas.drawCircle(xy[0], xy[1], (float) (myLocationData.accuracy / metresPerPixel), paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(xy[0], xy[1], 12, paint);
        paint.setColor(0xFF3385FF);
        canvas.drawCircle(xy[0], xy[1], 9, paint);
    }
}
