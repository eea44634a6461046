/*
 * Queries the points inside the visible map rectangle and redraws them as marker overlays on the
 * given BaiduMap. loadMarkers cancels any pending query and sends a new one with the current zoom
 * level. A response replaces all markers through showPoints unless mapMoving is set. showPoints
 * converts each point and its nested POIs into the older models and draws a bitmap for each with
 * drawMarker. It adds each marker through addMarker, then reports the start city and the
 * aggregated lists to the caller's listener. The markers list and the request field hold the state
 * that removeMarkers and destroy clean up.
 */
package ctrip.android.livestream.view.activity.high.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.livestream.view.base.CTLiveHTTPManager;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.listener.CTLiveCrhResponseListener;
import ctrip.android.livestream.view.model.crh.CTDestHighRailCityModel;
import ctrip.android.livestream.view.model.crh.CTDestHighRailCityPointModel;
import ctrip.android.livestream.view.model.crh.CTDestHighRailPoiPointModel;
import ctrip.android.livestream.view.model.crh.CrhIconType;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;
import ctrip.android.livestream.view.utli.crh.CTCrhUtils;
import ctrip.android.livestream.view.utli.crh.CTLiveCRHFrameUtil;
import ctrip.android.livestream.view.utli.crh.CTLiveCRHUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图可视范围内的高铁站城市与景点（17168 searchmappoints），转成旧的 CTDestHighRail* 模型并画成 marker：
 * marker 的 Bundle 里 "extraInfo" 为城市（CTDestHighRailCityModel，"type" 0）或景点（CTDestHighRailPoiPointModel，"type" 1）
 */
public class CrhMarkerManager {
    /**
     * Set by the owner while the map moves. A response arriving then is dropped and the markers
     * stay as they are.
     */
    public boolean mapMoving;

    private final Context context;
    private final BaiduMap baiduMap;
    /**
     * Every overlay added by addMarker, kept so the next answer or destroy can remove them from
     * the map.
     */
    private final List<Overlay> markers = new ArrayList<>();
    /**
     * Stays 0 until setStationPoiId is called, and is sent with every query.
     */
    private long stationPoiId;
    /**
     * The pending query, or null once it has answered or failed.
     */
    private CTHTTPRequest request;

    public CrhMarkerManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    /**
     * 出发城市的高铁站
     */
    public void setStationPoiId(long stationPoiId) {
        this.stationPoiId = stationPoiId;
    }

    public void loadMarkers(LatLng leftTop, LatLng rightBottom, final CTLiveCrhResponseListener listener) {
        // Zoom times ten, rounded half up: zoom 12.25 gives 122.5 and so level 123. It is final so
        // the answer is reported with the level it was queried at.
        final int level = new BigDecimal(baiduMap.getMapStatus().zoom * 10).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        JSONObject body = new JSONObject()
                .fluentPut("leftTop", new JSONObject().fluentPut("latitude", leftTop.latitude).fluentPut("longitude", leftTop.longitude))
                .fluentPut("rightBottom", new JSONObject().fluentPut("latitude", rightBottom.latitude).fluentPut("longitude", rightBottom.longitude))
                .fluentPut("stationPoiId", stationPoiId)
                .fluentPut("level", level);
        // Cancels the previous query so an older, slower answer cannot overwrite a newer one.
        CTLiveHTTPManager.cancelRequest(request);
        request = CTLiveHTTPManager.SOARequestCrh("17168/json/searchmappoints", body, null, new CTLiveHttpCallbackListener<Object>() {
            @Override
            public void onResponse(Object response, String traceID, String answer) {
                request = null;
                if (!mapMoving) { // 移动中的地图结束时会重新查询
                    showPoints(JSON.parseObject(answer), level, listener);
                }
            }

            @Override
            public void onError(CTHTTPError error, String traceID) {
                request = null;
            }
        });
    }

    private void showPoints(JSONObject answer, int level, CTLiveCrhResponseListener listener) {
        // Old markers go first, so the map holds only this answer's points.
        removeMarkers();
        List<CTDestHighRailCityPointModel> cities = new ArrayList<>();
        List<CTDestHighRailPoiPointModel> pois = new ArrayList<>();
        for (JSONObject point : answer.getJSONArray("points").toJavaList(JSONObject.class)) {
            CTDestHighRailCityPointModel city = new CTDestHighRailCityPointModel();
            city.setName(point.getString("name"));
            city.setDistrictId(point.getIntValue("pointId"));
            city.setType(point.getIntValue("iconType"));
            // A city gets a url only when clickable; otherwise setUrl is never called for it.
            if (point.getBooleanValue("clickable")) {
                city.setUrl(point.getString("url"));
            }
            List<CTDestHighRailPoiPointModel> poiObjs = new ArrayList<>();
            for (JSONObject poiPoint : point.getJSONArray("poiList").toJavaList(JSONObject.class)) {
                CTDestHighRailPoiPointModel poi = new CTDestHighRailPoiPointModel();
                poi.setName(poiPoint.getString("name"));
                poi.setUrl(poiPoint.getString("url"));
                poi.setPId(poiPoint.getIntValue("poiId"));
                poi.poiLabelDirection = poiPoint.getIntValue("direction");
                poiObjs.add(poi);
                // Each POI marker is added while its city is still being built, before the city's
                // own marker.
                addPoiMarker(poi, poiPoint.getIntValue("iconType"), poiPoint.getJSONObject("coordinate"));
            }
            city.setPoiObjs(poiObjs);
            cities.add(city);
            // pois collects the same objects that each city also holds in its poiObjs.
            pois.addAll(poiObjs);
            addCityMarker(city, point.getIntValue("direction"), point.getJSONObject("coordinate"));
            // Each start-city point triggers its own showStartCityText call, so several start
            // points give several calls.
            if (city.getType() == CrhIconType.CITY_START.getValue()) {
                listener.showStartCityText(city.getName(), city.getDistrictId());
            }
        }
        // Called once per answer, with empty lists when the points array is empty.
        listener.onMapDataAggregation(cities, pois, level);
    }

    private void addCityMarker(CTDestHighRailCityPointModel city, int direction, JSONObject coordinate) {
        CTDestHighRailCityModel model = new CTDestHighRailCityModel();
        model.setName(city.getName());
        model.setDistrictId(city.getDistrictId());
        model.setForwardUrl(city.getUrl());
        model.setCityType(city.getType());
        model.setDistrictDirection(direction);
        // The marker's model also carries the point model, together with its POI list.
        model.city = city;
        CTLiveCRHFrameUtil.FrameRect frame = CTLiveCRHFrameUtil.updateWithTitle(city.getName(), direction, city.getType());
        Bitmap bitmap = drawMarker(city.getName(), CTCrhUtils.getPointMarkerDrawable(city.getType(), true, CTCrhUtils.PointType.CITY),
                direction, frame, CTLiveHighSpeedUtils.getMarkerTextSize(city.getType()));
        // Cities use the frame's own anchor and z-index 2, which places them below POIs at 3.
        addMarker(model, 0, coordinate, bitmap, frame.anchorX, frame.anchorY, 2);
    }

    private void addPoiMarker(CTDestHighRailPoiPointModel poi, int iconType, JSONObject coordinate) {
        // POIs pass -1 as the type and a fixed text size of 11. They take their anchor from the
        // bitmap rather than the frame.
        CTLiveCRHFrameUtil.FrameRect frame = CTLiveCRHFrameUtil.updateWithTitle(poi.getName(), poi.poiLabelDirection, -1);
        Bitmap bitmap = drawMarker(poi.getName(), CTCrhUtils.getPointMarkerDrawable(iconType, true, CTCrhUtils.PointType.POI),
                poi.poiLabelDirection, frame, 11);
        addMarker(poi, 1, coordinate, bitmap, CTLiveCRHUtil.getPoiAnchorX(poi, bitmap), CTLiveCRHUtil.getPoiAnchorY(poi, bitmap), 3);
    }

    private void addMarker(Serializable model, int type, JSONObject coordinate, Bitmap bitmap, float anchorX, float anchorY, int zIndex) {
        Bundle bundle = new Bundle();
        // A reader of the marker finds the model under "extraInfo", and 0 for a city or 1 for a
        // POI under "type".
        bundle.putSerializable("extraInfo", model);
        bundle.putInt("type", type);
        ImageView icon = new ImageView(context);
        icon.setImageBitmap(bitmap);
        // getDoubleValue yields 0 for a missing latitude or longitude.
        markers.add(baiduMap.addOverlay(new MarkerOptions()
                .position(new LatLng(coordinate.getDoubleValue("latitude"), coordinate.getDoubleValue("longitude")))
                .icon(BitmapDescriptorFactory.fromView(icon))
                .anchor(anchorX, anchorY)
                .zIndex(zIndex)
                .extraInfo(bundle)));
    }

    /**
     * 图标与文字按 frameType（文字相对图标的方位：1 上，2 右上，3 右，4 右下，5 下，6 左下，7 左，8 左上）画在 frame 里
     */
    private Bitmap drawMarker(String name, int drawableId, int frameType, CTLiveCRHFrameUtil.FrameRect frame, int textSize) {
        Bitmap bitmap = Bitmap.createBitmap(frame.rect.width(), frame.rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int size = frame.imageSize;
        // Text on the right (2 to 4) puts the icon at the left edge, and text above or below (1,
        // 5) centers it. Text on the left (6 to 8), and any other frameType, shifts it past the
        // text width.
        int left = frameType >= 2 && frameType <= 4 ? 0 : frameType == 1 || frameType == 5 ? (frame.rect.width() - size) / 2 : frame.textRect.width();
        // Vertically, text below (4 to 6) puts the icon at the top, 3 and 7 center it, and all
        // others move it below the text height. For example, frameType 3 in a 100×40 frame with
        // size 20 gives left 0 and top 10.
        int top = frameType >= 4 && frameType <= 6 ? 0 : frameType == 3 || frameType == 7 ? (frame.rect.height() - size) / 2 : frame.textRect.height();
        Drawable icon = context.getResources().getDrawable(drawableId);
        icon.setBounds(left, top, left + size, top + size);
        icon.draw(canvas);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(CTLiveCRHFrameUtil.sp2px(context, textSize));
        paint.setColor(0xFF333333);
        Rect bounds = new Rect();
        paint.getTextBounds(name, 0, name.length(), bounds);
        // bounds.top is negative above the baseline, so subtracting it lowers the baseline until
        // the glyph tops meet textRect.top. A bounds.top of -20 puts the baseline 20 px below it.
        canvas.drawText(name, frame.textRect.left - bounds.left, frame.textRect.top - bounds.top, paint);
        return bitmap;
    }

    /**
     * Removes every overlay from the map, then forgets them so none is removed twice.
     */
    private void removeMarkers() {
        for (Overlay marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void destroy() {
        // Stops a pending answer from drawing markers after teardown.
        CTLiveHTTPManager.cancelRequest(request);
        removeMarkers();
    }
}
