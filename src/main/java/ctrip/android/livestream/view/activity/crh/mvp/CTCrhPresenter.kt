/*
 * Drives a map screen of high-speed rail destinations: it loads the start district, route lines,
 * reachable topics and a travel tip through CTCrhModel, and hands the results to the view
 * callback. Map point searches feed renderPoints, which builds marker and line options and queues
 * one card request per clickable point and per POI. loadPointCards sends those queued requests and
 * pairs each returned card with the drawn overlay it belongs to. The overlay lists, the card index
 * map and the request list are shared state that must be cleared in step whenever the map is
 * redrawn.
 */
package ctrip.android.livestream.view.activity.crh.mvp

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import ctrip.android.livestream.view.activity.high.view.ImageMarker
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager
import ctrip.android.livestream.view.listener.CTLiveHighSpeedLocationListener
import ctrip.android.livestream.view.model.Coordinate
import ctrip.android.livestream.view.model.crh.JsonObject
import ctrip.android.livestream.view.model.crh.LinesObject
import ctrip.android.livestream.view.model.crh.MapInitData
import ctrip.android.livestream.view.model.crh.PoiObj
import ctrip.android.livestream.view.model.crh.PointEntry
import ctrip.android.livestream.view.model.crh.PointsCardsIndex
import ctrip.android.livestream.view.model.crh.card.Cards
import ctrip.android.livestream.view.model.crh.card.MapTipResponse
import ctrip.android.livestream.view.model.crh.card.MapTopicResult
import ctrip.android.livestream.view.model.crh.card.PointCard
import ctrip.android.livestream.view.model.crh.card.PointCardRequest
import ctrip.android.livestream.view.model.crh.card.Topic
import ctrip.android.livestream.view.model.crh.reachable.ReachableResponse
import ctrip.android.livestream.view.model.crh.reachable.TopicTable
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil
import ctrip.android.livestream.view.utli.CTLiveTraceUtil
import ctrip.android.livestream.view.utli.crh.CTCrhMarkerManager
import ctrip.android.livestream.view.utli.crh.CTCrhSharedPreferences
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager
import ctrip.android.livestream.view.utli.crh.CTCrhUtils
import ctrip.android.livestream.view.utli.login.CTLiveLoginCheckUtil
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTCtripCity

class CTCrhPresenter(private val view: CrhMapContract.HomeViewCallback) {

    // Data fields
    private var districtId: Long = -1
    private var activityImageUrl: String? = null
    /**
     * 0 is the default topic; renderPoints uses the theme colour only when this is non-zero.
     */
    private var topicType = 0

    private val mModel: CTCrhModel by lazy { CTCrhModel(view) }

    /**
     * Set only on the first reachable-topics response and kept afterwards, so later calls are not
     * treated as first loads.
     */
    private var topicTables: ArrayList<TopicTable>? = null
    /**
     * Indices into this list are stored in PointsCardsIndex, so it must stay aligned with
     * pointCardIndexMap until clearOverlays empties both.
     */
    private var pointOverlays: ArrayList<Overlay>
    private var lineOverlays: ArrayList<Overlay>
    /**
     * Keyed by CTCrhUtils.generateMapKey(pointId, pointType); rebuilt by buildCardIndex and
     * emptied whenever overlays are cleared or a new search succeeds.
     */
    private var pointCardIndexMap: HashMap<String, PointsCardsIndex>
    /**
     * Filled by renderPoints and sent as one batch by loadPointCards; searchPointsInBounds empties
     * it before each new render, so it only holds requests for the points shown.
     */
    private var pointCardRequests: ArrayList<PointCardRequest>
    private var topics: List<Topic>

    private val mapInitCallback: CrhGuideContract.MapInitCallback = object : CrhGuideContract.MapInitCallback {
        override fun onSuccess(data: MapInitData?) {
            // A missing departure district falls back to 2, the same district onFailure uses, and
            // loadReachableTopics depends on this value being set first.
            districtId = data?.getDepartDistrictId()?.toLong() ?: 2L
            view.showMapInitData(data)
            loadReachableTopics()
        }

        override fun onFailure() {
            // Fall back to Shanghai when the initial map data cannot be loaded
            val c = Coordinate()
            c.setLatitude(31.24868)
            c.setLongitude(121.455222)

            val initData = MapInitData()
            initData.setDepartDistrictId(2)
            initData.setMapShowLevel(9)
            initData.setMapCenter(c)

            // Old markers and lines are removed first so the fallback map does not show overlays
            // from an earlier district.
            clearOverlays()
            view.showCityName("上海", false)
            view.showMapInitData(initData)
            districtId = 2L
            loadReachableTopics()
        }
    }

    private val mapTipCallback: CrhGuideContract.TipResponseCallback = object : CrhGuideContract.TipResponseCallback {
        override fun onTip(response: MapTipResponse?) {
            if (response != null) {
                view.showTravelTip(response)
            }
        }
    }

    /**
     * Collections are created here before the topic list request starts, because its callback
     * reads topics and topicType.
     */
    init {
        topicType = 0
        pointOverlays = ArrayList()
        lineOverlays = ArrayList()
        pointCardIndexMap = HashMap()
        pointCardRequests = ArrayList()
        topics = ArrayList()

        mModel.loadTopicList(object : CrhGuideContract.TopicResultCallback {
            override fun onTopics(result: MapTopicResult?) {
                // A null result keeps the existing list; setTopicType is then re-applied so a
                // topic chosen before the list arrived still reaches the theme manager.
                topics = result?.getTopicList() ?: topics
                setTopicType(topicType)
                activityImageUrl = result?.getActivityFirstImgUrl()
                CTCrhThemeManager.downloadBitmap(activityImageUrl)
                CTCrhThemeManager.downloadTopicBitmap(result?.getTopicList())
            }
        })

    }

    fun getView(): CrhMapContract.HomeViewCallback {
        return view
    }

    fun getDistrictId(): Long {
        return districtId
    }

    fun setDistrictId(districtId: Long) {
        this.districtId = districtId
    }


    fun getTopicType(): Int {
        return topicType
    }

    fun getActivityImageUrl(): String? {
        return activityImageUrl
    }


    fun setOverlayAt(overlay: Overlay, idx: Int) {
        // When idx is -1 the overlay is appended; any other value replaces the entry at that
        // index, so it must lie inside the list.
        if (pointOverlays.isNullOrEmpty()) return
        if (idx == -1) {
            pointOverlays.add(overlay)
        } else {
            pointOverlays.set(idx, overlay)
        }
    }

    fun hasPendingRequest(): Boolean {
        // True while the model still holds a request that has not finished.
        return mModel.currentRequest != null
    }

    fun initFromActivity(activity: Activity) {
        // The district comes from the launching intent; if absent, the user's first cached city is
        // used instead, and only if that is also -1 does loadInitialMapData fall back to location
        // lookup.
        districtId = activity.getIntent().getIntExtra("key_extra_crh_city", -1).toLong()
        if (districtId == -1L) {
            districtId = CTLiveHighSpeedLocationUtil.getInstance().getUserFirstCachedCityId().toLong()
        }
        setTopicType(activity.getIntent().getIntExtra("key_extra_crh_topic", 0))
        loadInitialMapData()
        loadRouteLines()
        loadCityTip()
    }

    /**
     * Searches topics linearly and hands the first topic with a matching topicType to the theme
     * manager; if none matches, or the list is still empty, the theme topic stays as it was.
     */
    fun setTopicType(topicType: Int) {
        this.topicType = topicType
        if (!topics.isNullOrEmpty()) {
            var i = 0
            val size = topics.size
            while (i < size) {
                if (topicType == topics.get(i).topicType) {
                    CTCrhThemeManager.getInstance().topic = topics.get(i)
                    return
                }
                i++
            }
        }
    }

    fun loadCityTip(){
        // The tip is requested only for logged-in users whose stored preference allows it.
        if (CTLiveLoginCheckUtil.isLogin() && CTCrhSharedPreferences.isShowCrhTravelTip()) {
            val locationCityId = CTLiveHighSpeedLocationUtil.getInstance().getLocationCityId()
            // A cached city id of 0 counts as unknown, so a location lookup is made and its city
            // geoID is used instead; a geoID of 0 there means no tip is loaded.
            if (locationCityId != 0) {
                mModel.loadTip(locationCityId, mapTipCallback)
            } else {
                CTLiveHighSpeedLocationUtil.getInstance().getUserLocation(object : CTLiveHighSpeedLocationListener {
                    override fun onLocationSuccess(coordinate: CTCoordinate2D?) {
                    }

                    override fun onLocationFailure() {
                    }

                    override fun onLocationCtripCity(city: CTCtripCity?) {
                        val cityId = city?.GsCurrentCity?.geoID ?: 0
                        if (cityId != 0) {
                            mModel.loadTip(cityId, mapTipCallback)
                        }
                    }
                })
            }
        }
    }

    fun loadRouteLines(){
        mModel.loadLineConfig(object : CrhGuideContract.LineCallback {
            override fun onLine(json: String) {
                // A null parse result or an empty list draws nothing.
                val dataList = JSON.parseArray(json, LinesObject::class.java) ?: return
                if (dataList.isEmpty()) return
                for (item in dataList) {
                    val pts = item.getPoints()
                    val linePoints = ArrayList<LatLng>()
                    for (point in pts) {
                        val latLng = LatLng(point.getLatitude(), point.getLongitude())
                        linePoints.add(latLng)
                    }
                    // A polyline needs at least two points, so shorter lines are skipped.
                    if (linePoints.size < 2) continue
                    val lineType = item.getStyle()
                    // Dashed is true only when the stroke style is exactly "dashed"; null or any
                    // other value counts as solid.
                    val isDashed = (lineType.getStrokeStyle()?.isNotEmpty() ?: false)
                            && lineType.getStrokeStyle().equals("dashed")
                    // Solid lines get a 6px grey line drawn first and a 4px light line added on
                    // top of it; dashed lines get only the 4px line, in the colour from the style.
                    if (!isDashed) {
                        val backOpt = PolylineOptions().width(6).color(0xFFCACACA.toInt()).points(linePoints)
                        view.addLine(backOpt)
                    }
                    val opt = PolylineOptions().dottedLine(true).width(4)
                        .color(
                            if (isDashed) Color.parseColor(lineType.getConvertedColor())
                            else 0xFFF7F7F7.toInt()
                        )
                        .points(linePoints)
                    view.addLine(opt)
                }
            }
        })
    }

    fun loadInitialMapData() {
        // With no district known, map data waits for the user's location; a failed lookup still
        // loads data using the fixed (-180, -180) coordinate and districtId -1.
        if (districtId == -1L) {
            CTLiveHighSpeedLocationUtil.getInstance().getUserLocation(object : CTLiveHighSpeedLocationListener {
                override fun onLocationSuccess(coord: CTCoordinate2D?) {
                    mModel.loadMapInitData(coord, getDistrictId(), mapInitCallback)
                }

                override fun onLocationFailure() {
                    mModel.loadMapInitData(CTCoordinate2D(-180.0, -180.0), getDistrictId(), mapInitCallback)
                }

                override fun onLocationCtripCity(city: CTCtripCity?) {
                }
            })
        } else {
            mModel.loadMapInitData(CTCoordinate2D(-180.0, -180.0), districtId, mapInitCallback)
        }
    }

    fun loadPointCards(pointId: Long, pointType: Int) {
        // Answers straight from the cache when this point already has an index entry whose id and
        // type both match; otherwise all queued card requests are sent and the index is rebuilt
        // from the reply.
        if (view.isViewDestroyed()) return

        // Reuse the cached card index when the point has already been resolved
        if (pointCardIndexMap.size > 0) {
            val indexObj = pointCardIndexMap.get(CTCrhUtils.generateMapKey(pointId, pointType))
            if (indexObj != null && indexObj.getPointId() == pointId && indexObj.getPointType() == pointType) {
                view.showPointCards(null, indexObj.getCardIndex(), pointId, pointType)
                return
            }
        }

        val requestJson = CTLiveGenerateRequestManager.generatePointCards(pointCardRequests, districtId, topicType)
        mModel.loadPointCards(requestJson, object : CrhGuideContract.CardsCallback {
            override fun onCards(cards: Cards?) {
                // A null reply is still reported to the view, with card index -1, so it can leave
                // its waiting state.
                if (cards == null) {
                    view.showPointCards(null, -1, pointId, pointType)
                } else {
                    val list = cards.getCards()
                    buildCardIndex(list)
                    view.showPointCards(cards.getCards(), getCardIndex(pointId, pointType), pointId, pointType)
                }
            }
        })
    }

    /**
     * Pairs each card with the first overlay whose extra info holds the same point_id and
     * point_type. Example: cards [A(5,2), B(9,1)] and overlays [X(9,1), Y(5,2)] give A pointIndex
     * 1, cardIndex 0 and B pointIndex 0, cardIndex 1. Cards with no matching overlay get no entry,
     * so getCardIndex returns -1 for them.
     */
    private fun buildCardIndex(cards: List<PointCard>) {
        pointCardIndexMap.clear()
        cards.forEachIndexed { outerIdx, card ->
            for (innerIdx in pointOverlays.indices) {
                val overlay = pointOverlays[innerIdx]
                val pid = card.getPointId()
                val ptype = card.getPointType()
                val extraPid = overlay.getExtraInfo().getLong("point_id")
                val extraType = overlay.getExtraInfo().getInt("point_type")
                if (extraPid == pid && ptype == extraType) {
                    pointCardIndexMap.put(
                        CTCrhUtils.generateMapKey(pid, ptype),
                        PointsCardsIndex(innerIdx, outerIdx, pid, ptype)
                    )
                    break
                }
            }
        }
    }

    fun loadReachableTopics() {
        // First load is decided before the request, so the callback uses the same flag even if
        // topicTables changes in the meantime.
        val firstLoad = topicTables.isNullOrEmpty()
        mModel.loadReachableTopics(districtId, firstLoad, topicType, object : CrhGuideContract.ReachableCallback {
            override fun onReachable(model: ReachableResponse?) {
                // On a null reply the view still gets the current topicType and an empty jump URL.
                if (model == null) {
                    view.showReachableTopics(null, null, topicType, "", firstLoad)
                    return
                }
                if (firstLoad) topicTables = model.getTopics() as ArrayList<TopicTable>
                // When the reply has no jump URL, a default list-page URL is built from the
                // current district and topic.
                if (model.getJumpUrl().isNullOrEmpty()) {
                    val url = "/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHListPage&hideDefaultLoading=true&districtId=" +
                            getDistrictId() + "&fromPage=map&topicType=" + topicType
                    model.setJumpUrl(url)
                }
                view.showReachableTopics(model.getTopics(), model.getPoints(), model.getTopicId(), model.getJumpUrl(), firstLoad)
            }
        })
    }

    fun addPointOverlays(overlays: List<Overlay>) {
        pointOverlays.addAll(overlays)
    }

    fun addLineOverlays(overlays: List<Overlay>) {
        lineOverlays.addAll(overlays)
    }


    fun getPointOverlay(idx: Int): Overlay? {
        // -1 is the "not found" value returned by getPointIndex, so it maps to null; any other
        // index must be valid for pointOverlays.
        if (idx == -1) return null
        return pointOverlays.get(idx)
    }

    fun getCardIndex(pointId: Long, pointType: Int): Int {
        val indexObj = pointCardIndexMap.get(CTCrhUtils.generateMapKey(pointId, pointType))
        return indexObj?.getCardIndex() ?: -1
    }

    fun getPointIndex(pointId: Long, pointType: Int): Int {
        val indexObj = pointCardIndexMap.get(CTCrhUtils.generateMapKey(pointId, pointType))
        return indexObj?.getPointIndex() ?: -1
    }

    /**
     * zIndex 4 keeps these markers above the POI connector lines, which renderPoints draws at
     * zIndex 1; the anchor places the icon horizontally centred with its point near the bottom.
     */
    fun buildMarkerOptions(lat: Double, lng: Double, iconType: Int): OverlayOptions {
        val d = CTCrhUtils.getPressMarkerDrawable(iconType)
        val iv = ImageMarker(view.getMapContext())
        return MarkerOptions()
            .position(LatLng(lat, lng))
            .zIndex(4)
            .anchor(0.5f, 0.91f)
            .icon(iv.createMarker(d))
    }

    fun buildTopicMarkerOptions(lat: Double, lng: Double, url: String): OverlayOptions {
        val d = CTCrhThemeManager.getInstance().getTopicBitmap(url)
        val iv = ImageMarker(view.getMapContext())
        return MarkerOptions()
            .position(LatLng(lat, lng))
            .zIndex(4)
            .anchor(0.5f, 0.91f)
            .icon(iv.createMarker(d))
    }

    fun buildPoiMarker(poi: PoiObj) : MarkerOptions {
        return CTCrhMarkerManager.generatePoiMarkerBitmap(poi, view.getMapContext())
    }

    fun buildCityMarker(point: PointEntry) : MarkerOptions{
        return CTCrhMarkerManager.generateCityMarkerBitmap(point, view.getMapContext())
    }




    /**
     * A null payload only hides loading; an empty or missing point list does the same and leaves
     * the current overlays on the map.
     */
    fun renderPoints(data: JsonObject?){
        val pointList = data?.getPoints()
        data ?: run {
            view.hideLoading()
            return
        }
        if (pointList != null && !pointList.isEmpty()) {
            val topic = CTCrhThemeManager.getInstance().topic
            // The topic's font colour is used only for a non-zero topic that has one; otherwise
            // the fixed blue is used for every connector line.
            val themeColor = if (topicType != 0 && topic != null && !TextUtils.isEmpty(topic.getFontColor()))
                Color.parseColor(topic.getFontColor())
            else 0xFF3DB3FF.toInt()
            val markerOptions = ArrayList<OverlayOptions>()
            val polylines = ArrayList<OverlayOptions>()
            for (point in pointList) {
                if (CTCrhMarkerManager.isStartCityMarker(point.getIconType())) {
                    view.showCityName(point.getName(), false)
                }
                val pois = point.getPoiList()
                if (pois != null && !pois.isEmpty()) {
                    // For each POI a marker, a line from its parent point to the POI and a card
                    // request of type 2 are made, so a point's POI markers come before its own
                    // marker in markerOptions.
                    for (poi in point.getPoiList()) {
                        poi.setTopicId(data.getTopicId())
                        val m = buildPoiMarker(poi)
                        markerOptions.add(m)
                        tracePoiClick(2, poi.getPoiId())
                        val linePoints = ArrayList<LatLng>()
                        val cityCoordinate = point.getCoordinate()
                        val poiCoordinate = poi.getCoordinate()
                        linePoints.add(LatLng(cityCoordinate.getLatitude(), cityCoordinate.getLongitude()))
                        linePoints.add(LatLng(poiCoordinate.getLatitude(), poiCoordinate.getLongitude()))
                        val pl = PolylineOptions().width(2).zIndex(1).color(themeColor).points(linePoints)
                        polylines.add(pl)
                        val poiRequest = PointCardRequest()
                        poiRequest.sort = poi.getSortNum()
                        poiRequest.setPointId(poi.getPoiId(), 2)
                        pointCardRequests.add(poiRequest)
                    }
                }
                point.setTopicId(data.getTopicId())
                val cityMarker = buildCityMarker(point)
                markerOptions.add(cityMarker)
                tracePoiClick(point.getPointType(), point.getPointId())
                // Non-clickable points still get a marker but no card request, so loadPointCards
                // returns no card for them.
                if (point.isClickable()) {
                    val pointRequest = PointCardRequest()
                    pointRequest.sort = point.getSortNum()
                    pointRequest.setPointId(point.getPointId(), point.getPointType())
                    pointCardRequests.add(pointRequest)
                }
            }
            // Old overlays are removed only after the new options are fully built, and before they
            // are shown, so the map never holds both sets at once.
            clearOverlays()
            view.showMarkers(markerOptions)
            view.showPoiLines(polylines)
        } else {
            view.hideLoading()
        }
    }

    fun searchPointsInBounds(leftTop: LatLng?, rightBottom: LatLng?, zoom: Int) {
        if (view.isViewDestroyed() || leftTop == null || rightBottom == null) return
        val req = CTLiveGenerateRequestManager.searchPointsByCoor(districtId, zoom, leftTop, rightBottom, topicType)
        mModel.searchMapPoints(req, object : CrhGuideContract.JsonCallback {
            override fun onSuccess(data: JsonObject?) {
                // The view may be destroyed while the search runs, so it is checked again before
                // any shared state is changed.
                if (view.isViewDestroyed()) return
                // Index and queued requests from the previous result are dropped before
                // renderPoints queues requests for the new points.
                pointCardIndexMap.clear()
                pointCardRequests.clear()
                renderPoints(data)
            }

            override fun onFailure() {
                view.showMarkers(null)
                view.showCityName("上海", true)
            }

        })
    }

    fun traceMarkerClick(zoomLevel: Int, pointId: Long, pointType: Int, topicName: String){
        // Point type 1 gets the first label; every other type, including POIs of type 2, gets the
        // second.
        CTLiveTraceUtil.traceCrhMakerClick(districtId, zoomLevel, pointId, if (pointType == 1) "目的地" else "景点", topicName)
    }

    /**
     * Removes every point and line overlay from the map, empties both lists and the card index
     * that refers into them, then tells the view so it can reset its own state.
     */
    private fun clearOverlays(){
        if (!pointOverlays.isNullOrEmpty()) {
            var i = 0
            val n = pointOverlays.size
            while (i < n) {
                val o = pointOverlays.get(i)
                o.remove()
                i++
            }
            pointOverlays.clear()
        }
        if (!lineOverlays.isNullOrEmpty()) {
            var i = 0
            val n = lineOverlays.size
            while (i < n) {
                val o = lineOverlays.get(i)
                o.remove()
                i++
            }
            lineOverlays.clear()
        }
        pointCardIndexMap.clear()
        view.onOverlaysCleared()

    }

    /**
     * Logs a "c_view" trace for one rendered marker; type 1 points are reported under the
     * destination key and all other types under the POI key.
     */
    private fun tracePoiClick(pointType: Int, pointId: Long) {
        val params = hashMapOf<String, String?>()
        if (pointType == 1) {
            params.put("destinationid", pointId.toString())
        } else {
            params.put("poiid", pointId.toString())
        }
        CTLiveTraceUtil.logTrace("c_view", params)
    }

}
