/*
 * Fetches a departure city's initial map data and the rail line configuration through
 * CTLiveHTTPManager, and hands the results to the CrhMapDataListener given at construction.
 * loadDepartCity either requests a known district directly or first waits for the user's location.
 * start turns the line list into polyline overlays and then signals that loading is done. Neither
 * request calls the listener on error.
 */
package ctrip.android.livestream.view.activity.high.map;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager;
import ctrip.android.livestream.view.base.CTLiveHTTPManager;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.listener.CTLiveHighSpeedLocationListener;
import ctrip.android.livestream.view.model.crh.LinePointEntry;
import ctrip.android.livestream.view.model.crh.LinesObject;
import ctrip.android.livestream.view.model.crh.MapInitData;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 出发城市的地图初始数据（15453 getmapinitdata）与高铁线路（15453 getLineConfig）
 */
public class CrhDataPresenterImpl implements CrhDataPresenter {
    private final CrhMapDataListener listener;

    public CrhDataPresenterImpl(CrhMapDataListener listener) {
        this.listener = listener;
    }

    /**
     * 没有出发城市（-1）时按用户定位找最近的出发城市
     */
    @Override
    public void loadDepartCity(final int districtId) {
        // Any district other than -1 skips the location lookup and is sent with the fixed (-180,
        // -180) coordinate.
        if (districtId != -1) {
            loadMapInitData(new CTCoordinate2D(-180, -180), districtId);
            return;
        }
        CTLiveHighSpeedLocationUtil.getInstance().getUserLocation(new CTLiveHighSpeedLocationListener() {
            @Override
            public void onLocationSuccess(CTCoordinate2D location) {
                // Here districtId is still -1, so the position is the only locating data sent.
                loadMapInitData(location, districtId);
            }

            @Override
            public void onLocationFailure() {
                // A failed lookup falls back to the same fixed coordinate, still with district -1.
                loadMapInitData(new CTCoordinate2D(-180, -180), districtId);
            }

            @Override
            public void onLocationCtripCity(CTCtripCity city) {
            }
        });
    }

    private void loadMapInitData(CTCoordinate2D location, int districtId) {
        CTLiveHTTPManager.SOARequestPost("15453/json/getmapinitdata", CTLiveGenerateRequestManager.generateMapInitData(location, districtId),
                MapInitData.class, new CTLiveHttpCallbackListener<MapInitData>() {
                    @Override
                    public void onResponse(MapInitData data, String traceID, String body) {
                        listener.onMapInitData(data);
                    }

                    @Override
                    public void onError(CTHTTPError error, String traceID) {
                    }
                });
    }

    /**
     * 画高铁线路
     */
    @Override
    public void start() {
        CTLiveHTTPManager.SOARequestPost("15453/json/getLineConfig", new CTLiveHttpCallbackListener<Object>() {
            @Override
            public void onResponse(Object response, String traceID, String body) {
                // The line list is read from the "result" field of the raw body, not from the
                // typed response object.
                List<LinesObject> lines = JSON.parseArray(JSON.parseObject(body).getString("result"), LinesObject.class);
                for (LinesObject line : lines) {
                    List<LatLng> points = new ArrayList<>();
                    for (LinePointEntry point : line.getPoints()) {
                        points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                    }
                    // A line needs at least two points to be drawn. Given lines with 1 and 3
                    // points, only the second becomes an overlay.
                    if (points.size() >= 2) {
                        // Putting the constant first keeps a null strokeStyle from throwing; only
                        // "dashed" gives a dotted line.
                        listener.addOverlay(new PolylineOptions().width(6).color(0xFFCACACA).zIndex(1)
                                .dottedLine("dashed".equals(line.getStyle().getStrokeStyle())).points(points));
                    }
                }
                // Called once after the loop, even when no line was drawn.
                listener.onLoadFinished();
            }

            @Override
            public void onError(CTHTTPError error, String traceID) {
            }
        });
    }
}
