/*
 * Loads data for a Baidu map screen through SOA requests and turns the responses into overlay
 * options that it hands to a MapCallback view. locateAndLoadMap fetches init data and then chains
 * the departure district card. searchPoints renders city markers, POI markers and connector lines
 * for the visible bounds, and collects PointCardRequest entries as it goes. loadPointCards sends
 * those collected requests and matches the returned cards against markerOverlays, which the view
 * fills through addMarkerOverlays. cardIndexMap, pointCardRequests and the overlay lists are
 * shared state that each new search result or clearAllOverlays resets.
 */
package ctrip.android.livestream.view.activity.high.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.livestream.view.activity.high.view.ImageMarker;
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager;
import ctrip.android.livestream.view.base.CTLiveHTTPManager;
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener;
import ctrip.android.livestream.view.listener.CTLiveHighSpeedLocationListener;
import ctrip.android.livestream.view.model.Coordinate;
import ctrip.android.livestream.view.model.crh.JsonObject;
import ctrip.android.livestream.view.model.crh.LinePointEntry;
import ctrip.android.livestream.view.model.crh.LineStyle;
import ctrip.android.livestream.view.model.crh.LinesObject;
import ctrip.android.livestream.view.model.crh.MapInitData;
import ctrip.android.livestream.view.model.crh.PoiObj;
import ctrip.android.livestream.view.model.crh.PointEntry;
import ctrip.android.livestream.view.model.crh.PointsCardsIndex;
import ctrip.android.livestream.view.model.crh.card.Cards;
import ctrip.android.livestream.view.model.crh.card.MapTopicResult;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.model.crh.card.PointCardRequest;
import ctrip.android.livestream.view.model.crh.card.Topic;
import ctrip.android.livestream.view.model.crh.distirct.GetDepartureDistrictCard;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.crh.CTCrhMarkerManager;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;
import ctrip.android.livestream.view.utli.crh.CTCrhUtils;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapPresenter {
    /**
     * Receives every result; most paths call it without a null check, so the constructor argument
     * must not be null.
     */
    private MapCallback callback;
    /**
     * Copied into the search, point-card and district-card request bodies, and passed back with
     * showDepartureDistrict; setMapMode affects only later requests.
     */
    private int mapMode = 0;
    /**
     * Keyed by CTCrhUtils.generateMapKey(pointId, pointType); each value holds a point's position
     * in markerOverlays and its position in the last card list.
     */
    private Map<String ,PointsCardsIndex> cardIndexMap;
    /**
     * Non-null from the start of a search until its response or error callback sets it back to
     * null; isPointsRequesting reports this.
     */
    private CTHTTPRequest pointsRequest;
    /**
     * Kept so that a newer card load can cancel the one still pending.
     */
    private CTHTTPRequest pointCardsRequest;
    /**
     * JSON array of line definitions for drawLines, taken from the saved file, else from assets,
     * else from the server response.
     */
    private String lineConfigJson;
    /**
     * Counts consecutive getmapinitdata failures; it is reset on success and after the fallback is
     * shown.
     */
    private int retryCount = 0;

    /**
     * Overlays the view registers through addPoiLineOverlays; clearAllOverlays removes them from
     * the map.
     */
    private List<Overlay> poiLineOverlays = new ArrayList<>();
    /**
     * Positions in this list are the point indexes stored in cardIndexMap, so entries must keep
     * their order between indexing and lookup.
     */
    private List<Overlay> markerOverlays = new ArrayList<>();
    /**
     * Filled by renderPoints for each POI and each clickable point, then sent in full by
     * loadPointCards.
     */
    private List<PointCardRequest> pointCardRequests = new ArrayList<>();
    private List<PointCard> pointCards = new ArrayList<>();

    public MapPresenter(MapCallback callback) {
        this.callback = callback;
        cardIndexMap = new HashMap<>();

    }

    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    /**
     * Both outcomes end in showTopics; the error path passes null.
     */
    public void loadTopics() {

        CTLiveHTTPManager.SOARequestPost("15453/json/getTopicList", CTLiveGenerateRequestManager.generateTopicList(), MapTopicResult.class, new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object response, String traceID, String responseJson) {
                MapTopicResult mapTopicResult = (MapTopicResult) response;
                handleTopics(mapTopicResult, traceID, responseJson);
            }

            public void handleTopics(MapTopicResult response, String traceID, String responseJson) {
                if (callback != null) {
                    callback.showTopics(response);
                }
            }

            @Override
            public void onError(CTHTTPError errorType, String traceID) {
                if (callback != null)
                    callback.showTopics(null);
            }
        });
    }


    /**
     * 判断是否正在请求点的数据
     */
    public boolean isPointsRequesting() {
        return pointsRequest != null;
    }

    /**
     * Draws at once from a local copy when one exists, then always fetches the config from the
     * server. The fetched copy is saved for the next call, but it is drawn only when nothing local
     * was found, so the lines are not drawn twice.
     */
    public void loadLineConfig() {

        lineConfigJson = CTLiveHighSpeedUtils.readFileAsText(CTLiveHighSpeedUtils.FILE_NAME);

        // A file whose text is the literal "null" is treated as missing, so the bundled assets
        // copy is used.
        if (TextUtils.isEmpty(lineConfigJson) || TextUtils.equals("null", lineConfigJson)) {
            lineConfigJson = CTCrhUtils.getCrhLineFromAssets(callback.getContext(), "ctlive_high_speed_line.json");
        }

        if (!TextUtils.isEmpty(lineConfigJson)) {
            drawLines();
        }

        CTLiveHTTPManager.SOARequestPost("15453/json/getLineConfig", new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object response, String traceID, String responseJson) {
                JSONObject jsonObject = (JSONObject) response;
                handleLineConfig(jsonObject, traceID, responseJson);
            }

            public void handleLineConfig(JSONObject response, String traceID, String responseJson) {
                if (!TextUtils.isEmpty(responseJson)) {
                    try {
                        JSONObject obj = new JSONObject(responseJson);
                        // The "result" member of the response, turned back into text, is the line
                        // array that is saved and parsed.
                        String data = obj.opt("result").toString();

                        if (TextUtils.isEmpty(lineConfigJson)) {
                            lineConfigJson = data;
                            drawLines();
                        }

                        // Saved even when the local copy was already drawn, so the next call reads
                        // the newer data from the file.
                        CTLiveHighSpeedUtils.saveTextFile(data, CTLiveHighSpeedUtils.FILE_NAME);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(CTHTTPError errorType, String traceID) {

            }
        });
    }

    /**
     * With districtId -1 the user's location is requested first. With any other id, or when
     * location fails, the coordinate (-180, -180) is sent; its latitude lies outside the valid
     * range of -90 to 90.
     */
    public void locateAndLoadMap(int districtId) {
        if (districtId == -1) {
            CTLiveHighSpeedLocationUtil.getInstance().getUserLocation(new CTLiveHighSpeedLocationListener() {
                @Override
                public void onLocationSuccess(CTCoordinate2D location) {
                    loadMapInitData(location, districtId);
                }

                @Override
                public void onLocationFailure() {
                    loadMapInitData(new CTCoordinate2D(-180, -180), districtId);
                }

                // City results are ignored; only the coordinate callbacks go on to load init data.
                @Override
                public void onLocationCtripCity(CTCtripCity city) {

                }
            });

        } else {
            loadMapInitData(new CTCoordinate2D(-180, -180), districtId);

        }
    }

    /**
     * On success the retry counter is cleared, the init data is shown, and the departure district
     * card is loaded for the returned district id. On error the request is retried while
     * retryCount < 3: the counter goes 0→1→2→3, so there are four attempts before the fixed
     * fallback below is shown.
     */
    private void loadMapInitData(final CTCoordinate2D location, final int districtId) {

        CTLiveHTTPManager.SOARequestPost("15453/json/getmapinitdata", CTLiveGenerateRequestManager.generateMapInitData(location, districtId), MapInitData.class, new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object response, String traceID, String responseJson) {

                MapInitData mapInitData = (MapInitData) response;
                handleMapInitData(mapInitData, traceID, responseJson);
            }

            public void handleMapInitData(MapInitData response, String traceID, String responseJson) {
                retryCount = 0;
                callback.showMapInitData(response);
                loadDepartureDistrictCard(response.getDepartDistrictId());


            }

            @Override
            public void onError(CTHTTPError errorType, String traceID) {
                if (retryCount < 3) {
                    retryCount++;
                    loadMapInitData(location, districtId);
                } else {
                    Coordinate coordinate = new Coordinate();
                    coordinate.setLatitude(31.24868);
                    coordinate.setLongitude(121.455222);
                    MapInitData mapInitData = new MapInitData();
                    mapInitData.setDepartDistrictId(2);
                    mapInitData.setMapShowLevel(9);
                    mapInitData.setMapCenter(coordinate);
                    // Old markers and lines are removed so that none are left over the fallback
                    // view.
                    clearAllOverlays();
                    callback.showCityName("上海");
                    callback.showMapInitData(mapInitData);
                    retryCount = 0;
                }
            }
        });
    }


    /**
     * Returns at once while the map is loading or a bound is null. Any pending search is
     * cancelled, so only the newest bounds are rendered.
     */
    public void searchPoints(LatLng southwest, LatLng northeast, int districtId, int zoomLevel) {
        if (callback.isMapLoading()) return;
        if (southwest == null || northeast == null) return;
        CTLiveHTTPManager.cancelRequest(pointsRequest);
        pointsRequest = CTLiveHTTPManager
                .SOARequestCrh("17168/json/searchmappoints", CTLiveGenerateRequestManager.searchPointsByCoor(districtId, zoomLevel, southwest, northeast, mapMode),
                        JsonObject.class, new CTLiveHttpCallbackListener() {
                            @Override
                            public void onResponse(Object response, String traceID, String responseJson) {
                                JsonObject jsonObject = (JsonObject) response;
                                handleSearchResult(jsonObject, traceID, responseJson);
                            }

                            public void handleSearchResult(JsonObject response, String traceID, String responseJson) {
                                // A response that arrives while the map is loading is dropped, but
                                // pointsRequest is still cleared below.
                                if (!callback.isMapLoading()) {
                                    if (cardIndexMap != null) {
                                        // Card indexes and card requests are reset before
                                        // rendering, so both describe only the points in this
                                        // response.
                                        cardIndexMap.clear();
                                    } else {
                                        cardIndexMap = new HashMap<>();
                                    }
                                    pointCardRequests.clear();
                                    renderPoints(response);
                                }
                                pointsRequest = null;
                            }

                            @Override
                            public void onError(CTHTTPError errorType, String traceID) {

                                // On failure the view gets a null marker list and the fixed city
                                // name.
                                callback.addMarkers(null);
                                callback.setCityName("上海");
                                pointsRequest = null;
                            }
                        });

    }

    /**
     * When the tapped point is already indexed, the view is told to reuse its cards by passing a
     * null list and the stored card index. Otherwise every request collected by the last
     * renderPoints is sent, not only the tapped point, and the result is shown at the tapped
     * point's card index.
     */
    public void loadPointCards(final int districtId, final long pointId, final int pointType) {

        if (callback.isMapLoading()) return;

        // The shortcut works only after indexPointCards has run against registered marker
        // overlays; an empty map always leads to a request.
        if (cardIndexMap != null && cardIndexMap.size() > 0) {

            PointsCardsIndex cardsIndex = cardIndexMap.get(CTCrhUtils.generateMapKey(pointId, pointType));

            // The stored pointId must also equal the requested one before the cached index is
            // trusted.
            if (cardsIndex != null && cardsIndex.getPointId() == pointId) {
                callback.showPointCards(null, cardsIndex.getCardIndex(), pointId, pointType);
                return;
            }

        }

        CTLiveHTTPManager.cancelRequest(pointCardsRequest);


        pointCardsRequest = CTLiveHTTPManager.SOARequestPost("15453/json/getpointcards", CTLiveGenerateRequestManager.generatePointCards(pointCardRequests, districtId, mapMode), Cards.class, new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object response, String traceID, String responseJson) {
                Cards cards = (Cards) response;
                handleCards(cards, traceID, responseJson);
            }

            public void handleCards(Cards response, String traceID, String responseJson) {
                pointCards = response.getCards();
                indexPointCards(pointCards);
                // The card index is -1 when the response holds no card that matched a marker for
                // this point.
                callback.showPointCards(pointCards, findCardIndex(pointId, pointType), pointId, pointType);
            }

            @Override
            public void onError(CTHTTPError errorType, String traceID) {
                callback.showPointCards(null, -1, pointId, pointType);
            }
        });


    }

    /**
     * For each card, scans markerOverlays in order for the first overlay whose extra info has the
     * same "point_id" and "point_type", and records both positions. For example, card 0 for point
     * 7 of type 1 and markers [point 5, point 7] store pointIndex 1 and cardIndex 0. Cards with no
     * matching marker get no entry, and every marker overlay needs an extra info bundle holding
     * both keys.
     */
    private void indexPointCards(List<PointCard> cards) {
       cardIndexMap.clear();

        for (int cidx = 0; cidx < cards.size(); cidx++) {
            PointCard card = cards.get(cidx);
            for (int pidx = 0; pidx < markerOverlays.size(); pidx++) {
                Overlay overlay = markerOverlays.get(pidx);
                long id = card.getPointId();
                int type = card.getPointType();
                long oid = overlay.getExtraInfo().getLong("point_id");
                int otype = overlay.getExtraInfo().getInt("point_type");

                if (oid == id && type == otype) {
                    cardIndexMap.put(CTCrhUtils.generateMapKey(id, type), new PointsCardsIndex(pidx, cidx, id, type));
                    break;
                }

            }
        }
    }

    /**
     * Both outcomes call showDepartureDistrict, the error path with null; mapMode is read when the
     * callback runs, not when the request was sent.
     */
    public void loadDepartureDistrictCard(long departureDistrictId) {
        CTLiveHTTPManager.SOARequestCrh("17168/json/getDepartureDistrictCard", "card", CTLiveGenerateRequestManager.generateMapListCard(departureDistrictId, mapMode), GetDepartureDistrictCard.class, new CTLiveHttpCallbackListener() {
            @Override
            public void onResponse(Object response, String traceID, String responseJson) {
                GetDepartureDistrictCard districtCard = (GetDepartureDistrictCard) response;
                handleDistrictCard(districtCard, traceID, responseJson);
            }

            public void handleDistrictCard(GetDepartureDistrictCard response, String traceID, String responseJson) {

                callback.showDepartureDistrict(response, mapMode);
            }

            @Override
            public void onError(CTHTTPError errorType, String traceID) {
                callback.showDepartureDistrict(null, mapMode);
            }
        });
    }


    /**
     * Appends; the resulting positions are the pointIndex values stored by indexPointCards.
     */
    public void addMarkerOverlays(List<Overlay> overlays) {
        markerOverlays.addAll(overlays);

    }

    public void addPoiLineOverlays(List<Overlay> overlays) {
        poiLineOverlays.addAll(overlays);

    }

    /**
     * -1, the not-found value from findPointIndex, gives null; any other index outside the list
     * throws from ArrayList.get.
     */
    public Overlay getMarkerOverlay(int index) {

        return index == -1 ? null : markerOverlays.get(index);
    }

    /**
     * Reads the same entry as findCardIndex and returns -1 when the point has no indexed card.
     */
    public int findPointIndex(long pointId, int pointType) {
        PointsCardsIndex cardsIndex = cardIndexMap.get(CTCrhUtils.generateMapKey(pointId, pointType));
        return cardsIndex == null ? -1 : cardsIndex.getPointIndex();
    }

    public int findCardIndex(long pointId, int pointType) {
        PointsCardsIndex cardsIndex = cardIndexMap.get(CTCrhUtils.generateMapKey(pointId, pointType));
        return cardsIndex == null ? -1 : cardsIndex.getCardIndex();
    }

    /**
     * Replaces the overlay at index, keeping positions in cardIndexMap valid, or appends when
     * index is -1. It does nothing while the list is empty.
     */
    public void setMarkerOverlay(Overlay overlay, int index) {
        if(markerOverlays != null && !markerOverlays.isEmpty()) {
            if (index != -1 ) {
                markerOverlays.set(index, overlay);
            } else {
                markerOverlays.add(overlay);
            }
        }
    }

    /**
     * zIndex 4 raises the marker above the zIndex 1 connector lines. The anchor sits at the
     * horizontal centre, 91% down the icon, so that spot rests on the coordinate.
     */
    public OverlayOptions createPressMarkerOptions(double latitude, double longitude, int iconType) {

        int resId = CTCrhUtils.getPressMarkerDrawable(iconType);
        ImageMarker marker = new ImageMarker(callback.getContext());
        OverlayOptions pressMarkerOptions = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .zIndex(4)
                .anchor(0.5F, 0.91F)
                .icon(marker.createMarker(resId));
        return pressMarkerOptions;
    }
    /**
     * The icon comes from the theme manager's bitmap for iconUrl; the anchor is 90% down, with the
     * same zIndex as pressed markers.
     */
    public OverlayOptions createTopicMarkerOptions(double latitude, double longitude, String iconUrl) {

        ImageMarker marker = new ImageMarker(callback.getContext());
        Bitmap bitmap = CTCrhThemeManager.getInstance().getTopicBitmap(iconUrl);
        OverlayOptions topicMarkerOptions = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .zIndex(4)
                .anchor(0.5F, 0.9F)
                .icon(marker.createMarker(bitmap));
        return topicMarkerOptions;
    }

    public OverlayOptions createPoiMarkerOptions(PoiObj poiObj) {
        return CTCrhMarkerManager.generatePoiMarkerBitmap(poiObj, callback.getContext());
    }

    public OverlayOptions createCityMarkerOptions(PointEntry city) {
        return CTCrhMarkerManager.generateCityMarkerBitmap(city, callback.getContext());
    }

    /**
     * Point type 1 is traced as "目的地"; every other type is traced as "景点".
     */
    public void traceMarkerClick(int districtId, int zoomLevel, long pointId, int pointType, String topicName) {
        CTLiveTraceUtil.traceCrhMakerClick(districtId, zoomLevel, pointId, pointType == 1 ? "目的地" : "景点", topicName);
    }

    /**
     * Each parsed line with at least two points is drawn. A line whose strokeStyle is not "dashed"
     * gets a 6 px grey base with a 4 px light dotted line on top. A "dashed" line gets only the 4
     * px dotted line, in the style's converted colour.
     */
    private void drawLines() {

        List<LinesObject> list = JSON.parseArray(lineConfigJson, LinesObject.class);

        if (list != null) {
            for (LinesObject linesObject : list) {
                List<LatLng> latLngs = new ArrayList<>();
                for (LinePointEntry point : linesObject.getPoints()) {
                    latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }

                // A polyline needs two or more points, so shorter lines are skipped.
                if (latLngs.size() >= 2) {
                    LineStyle style = linesObject.getStyle();
                    boolean isDash = false;
                    if (!TextUtils.isEmpty(style.getStrokeStyle()) && TextUtils.equals("dashed", style.getStrokeStyle())) {
                        isDash = true;
                    }

                    if (!isDash) {
                        PolylineOptions options = new PolylineOptions()
                                .width(6)
                                .color(0xFFCACACA)
                                .points(latLngs);

                        callback.addOverlay(options);
                    }

                    // This line is added for every line that reaches here; only its colour depends
                    // on isDash.
                    PolylineOptions options = new PolylineOptions()
                            .dottedLine(true)
                            .width(4)
                            .color(isDash ? Color.parseColor(style.getConvertedColor()) : 0xFFF7F7F7)
                            .points(latLngs);

                    callback.addOverlay(options);
                }
            }
        }

    }

    /**
     * Builds all new overlay options first and only then clears the old overlays, so the previous
     * markers stay on screen while options are built. A response with null points hides loading
     * and leaves the existing overlays in place.
     */
    private void renderPoints(JsonObject response) {
        List<PointEntry> points = response.getPoints();

        if (points == null) {
            callback.hideLoading();
            return;
        }
        List<OverlayOptions> markerOptions = new ArrayList<>();
        List<OverlayOptions> poiMarkerOptions = new ArrayList<>();
        List<OverlayOptions> polylineOptions = new ArrayList<>();
        // This default opaque blue is replaced by the current topic's font colour when one is set.
        int lineColor = 0xFF3DB3FF;
        Topic topic = CTCrhThemeManager.getInstance().topic;

        if(topic != null && !TextUtils.isEmpty(topic.getFontColor())){
            lineColor = Color.parseColor(topic.getFontColor());
        }
        for (PointEntry entry : points) {

            //显示顶部的城市名
            if (entry.getIconType() == 4 || entry.getIconType() == 56) {
                callback.showCityName(entry.getName());
            }

            List<PoiObj> poiList = entry.getPoiList();

            //渲染POI图标
            if (poiList != null && !poiList.isEmpty()) {
                for (PoiObj poiObj : poiList) {
                    // The topic id is set before the marker options are built from the object.
                    poiObj.setTopicId(response.getTopicId());
                    poiMarkerOptions.add(createPoiMarkerOptions(poiObj));
                    LatLng poiPoint = new LatLng(poiObj.getCoordinate().getLatitude(),poiObj.getCoordinate().getLongitude());
                    LatLng cityPoint = new LatLng(entry.getCoordinate().getLatitude(),entry.getCoordinate().getLongitude());
                    List<LatLng> latLngs = new ArrayList<>();//用于绘制POI线路的坐标集合
                    latLngs.add(poiPoint);
                    latLngs.add(cityPoint);

                    // Each POI gets a 2 px line from its own coordinate to its parent entry's
                    // coordinate, drawn below the markers at zIndex 1.
                    polylineOptions.add(new PolylineOptions()
                            .width(2)
                            .zIndex(1)
                            .color(lineColor)
                            .points(latLngs));
                    PointCardRequest poiRequest = new PointCardRequest();
                    poiRequest.sort = poiObj.getSortNum();
                    // POI card requests always use point type 2, whatever the parent entry's type.
                    poiRequest.setPointId(poiObj.getPoiId(), 2);
                    pointCardRequests.add(poiRequest);
                }

            }
            entry.setTopicId(response.getTopicId());
            // Every entry gets a marker, but only clickable entries are added to the card
            // requests.
            markerOptions.add(createCityMarkerOptions(entry));
            //可点击的点加入卡片请求
            if (entry.isClickable()) {
                PointCardRequest request = new PointCardRequest();
                request.sort = entry.getSortNum();
                request.setPointId(entry.getPointId(), entry.getPointType());
                pointCardRequests.add(request);
            }


        }

        // This also empties cardIndexMap; the card requests built above are kept.
        clearAllOverlays();
        // Markers are handed over first, then connector lines, then POI markers.
        callback.addMarkers(markerOptions);
        callback.addPolylines(polylineOptions);
        callback.addPoiMarkers(poiMarkerOptions);
    }


    /**
     * Removes every tracked overlay from the map, empties both lists and the card index, then asks
     * the view to clear its own overlays.
     */
    private void clearAllOverlays() {
        if (markerOverlays != null && !markerOverlays.isEmpty()) {
            for (Overlay overlay : markerOverlays) {
                overlay.remove();
            }
            markerOverlays.clear();
        }

        if (poiLineOverlays != null && !poiLineOverlays.isEmpty()) {
            for (Overlay overlay : poiLineOverlays) {
                overlay.remove();
            }
            poiLineOverlays.clear();
        }
        cardIndexMap.clear();
        callback.clearOverlays();
    }
}
