// Stand-in for Ctrip's map CtripBaiduMapBaseActivity: onCreate calls initObjects, initView (which
// assigns mMapView) and setUpMapView, then onMapLoaded once the map view is laid out; the map's
// callbacks are forwarded to the overridable on* methods.
package ctrip.business.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

public class CtripBaiduMapBaseActivity extends CtripBaseActivity {
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    // The host's swipe-back switch; the stand-in activities have no swipe-back.
    protected boolean isSlideSwitch = true;
    private boolean mapMoving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initObjects();
        initView();
        setUpMapView();
        mMapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right > left && bottom > top) {
                    v.removeOnLayoutChangeListener(this);
                    v.post(() -> onMapLoaded());
                }
            }
        });
    }

    public void initObjects() {
    }

    public void initView() {
    }

    // Subclasses call this first, then assign mBaiduMap themselves: it is assigned here already.
    public void setUpMapView() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                mapMoving = true;
                CtripBaiduMapBaseActivity.this.onMapStatusChangeStart();
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                mapMoving = false;
                CtripBaiduMapBaseActivity.this.onMapStatusChangeFinish();
            }
        });
        mBaiduMap.setOnMapClickListener(point -> onMapClick(toCtrip(point)));
        mBaiduMap.setOnMapDoubleClickListener(point -> onMapDoubleClick(toCtrip(point)));
        mBaiduMap.setOnMarkerClickListener(marker -> {
            onMarkerClick(new CtripMarker(marker));
            return true;
        });
    }

    private static CtripLatLng toCtrip(LatLng point) {
        return new CtripLatLng(point.latitude, point.longitude, CtripLatLng.CTLatLngType.BAIDU);
    }

    public void onMapLoaded() {
    }

    public void onMapStatusChangeStart() {
    }

    public void onMapStatusChangeFinish() {
    }

    public void onMapClick(CtripLatLng point) {
    }

    public void onMapDoubleClick(CtripLatLng point) {
    }

    public void onMarkerClick(CtripMarker marker) {
    }

    public boolean isMapMoving() {
        return mapMoving;
    }

    public void setOverlookGesturesEnable(boolean enable) {
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(enable);
    }

    public void showZoomControls(boolean show) {
        mMapView.showZoomControls(show);
    }

    public CtripMarker addSpecialMarker(CtripLatLng position, View icon, Bundle extraInfo) {
        return new CtripMarker((Marker) mBaiduMap.addOverlay(new MarkerOptions()
                .position(CtripBaiduMapUtil.convertCtripLatLngToBaidu(position))
                .icon(BitmapDescriptorFactory.fromView(icon))
                .extraInfo(extraInfo)));
    }

    public void setMapCenter(CtripLatLng center) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(CtripBaiduMapUtil.convertCtripLatLngToBaidu(center)).build()));
    }

    // Fits the bounds with a margin of a fifth of their span on each side.
    public void autoZoomToSpan(LatLngBounds bounds, boolean animate) {
        double latMargin = (bounds.northeast.latitude - bounds.southwest.latitude) / 5;
        double lngMargin = (bounds.northeast.longitude - bounds.southwest.longitude) / 5;
        LatLngBounds padded = new LatLngBounds.Builder()
                .include(new LatLng(bounds.northeast.latitude + latMargin, bounds.northeast.longitude + lngMargin))
                .include(new LatLng(bounds.southwest.latitude - latMargin, bounds.southwest.longitude - lngMargin))
                .build();
        if (animate) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(padded), 500);
        } else {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(padded));
        }
    }
}
