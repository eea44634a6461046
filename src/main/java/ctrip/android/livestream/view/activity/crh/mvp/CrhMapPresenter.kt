/*
 * Drives the map screen: it asks CTCrhModel for data and turns the answers into Baidu map overlays
 * and CrhMapView calls. Construction starts the topic list load. initFromActivity then resolves
 * the city and topic, requests map init data, draws the background lines and checks for a travel
 * tip; a successful init leads on to the reachable-topics request. Viewport changes call
 * loadMapPoints, which redraws highlight lines, markers and POI connector lines and collects card
 * requests; loadPointCards sends those requests and maps the returned cards onto marker overlays
 * through cardsIndexMap. cityId, topicType and timeRange are shared by every request, and the
 * overlay lists keep what was drawn so it can be removed later.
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
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.BannerInfoCallback
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.CardsCallback
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.JsonCallback
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.LineCallback
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.MapInitCallback
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.ReachableCallback
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.TipResponseCallback
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.TopicResultCallback
import ctrip.android.livestream.view.activity.high.view.ImageMarker
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager
import ctrip.android.livestream.view.listener.CTLiveHighSpeedLocationListener
import ctrip.android.livestream.view.model.Coordinate
import ctrip.android.livestream.view.model.crh.BannerInfoType
import ctrip.android.livestream.view.model.crh.JsonObject
import ctrip.android.livestream.view.model.crh.LineInfoType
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

class CrhMapPresenter(private val view: CrhMapContract.CrhMapView) {

    /**
     * Created on first access, which is the init block below, so the model exists from
     * construction on.
     */
    private val mModel by lazy { CTCrhModel(view) }

    fun getView(): CrhMapContract.CrhMapView {
        return view
    }

    /**
     * Time slider value sent with each point search; a search response with slider segments
     * replaces it, and initMap resets it to 0.
     */
    private var timeRange: Int = 0
    /**
     * -1 means no city is chosen yet; initMap then asks for the user's location and sends it along
     * with the -1.
     */
    private var cityId: Long = -1L
    private var mapInitData: MapInitData? = null
    /**
     * Filled only from the first successful reachable-topics response; while it is null or empty,
     * each request asks for topics again.
     */
    private var topicTables: ArrayList<TopicTable>? = null
    private var topicType = 0
    private var activityImageUrl: String? = null

    /**
     * Maps CTCrhUtils.generateMapKey(pointId, pointType) to that point's marker overlay index and
     * card index. It is emptied whenever the markers or cards change.
     */
    private val cardsIndexMap: HashMap<String, PointsCardsIndex> = HashMap()
    /**
     * Card requests that drawPoints collects for the current markers; loadPointCards sends them
     * all at once.
     */
    private val pointCardRequests: ArrayList<PointCardRequest> = ArrayList()

    /**
     * Markers from drawPoints; indices into this list are the pointIndex values stored in
     * cardsIndexMap.
     */
    private val pointOverlays = ArrayList<Overlay>()
    /**
     * Highlight lines from drawLines, two overlays per line.
     */
    private val lineOverlays = ArrayList<Overlay>()
    /**
     * Connector lines from each point to its POIs.
     */
    private val poiLineOverlays = ArrayList<Overlay>()

    /**
     * Starts empty, so selectTopicType matches nothing until the topic list arrives.
     */
    private var topics: List<Topic> = ArrayList()

    private val mapCallback: MapInitCallback = object : MapInitCallback {
        override fun onSuccess(mapInitData: MapInitData?) {
            if (mapInitData != null) {
                // City and data are stored before the view and loadReachableTopics run, so the
                // reachable request uses the server's departure district.
                setMapInitData(mapInitData)
                setCityId(mapInitData.departDistrictId.toLong())
                view.showMapInitData(mapInitData)
                view.showTabs(mapInitData.tabList)
                loadReachableTopics()
            } else {
                // A null body takes the same fallback path as a failed request.
                onFailure()
            }
        }

        override fun onFailure() {
            // Fallback state: district 2, zoom level 9 and a fixed center, shown with the title
            // "上海".
            val mapInitData = MapInitData()
            mapInitData.departDistrictId = 2
            mapInitData.mapShowLevel = 9
            val coordinate = Coordinate()
            coordinate.latitude = 31.24868
            coordinate.longitude = 121.455222
            mapInitData.mapCenter = coordinate
            setMapInitData(mapInitData)
            // Markers left from an earlier city are removed before the fallback map is shown.
            clearOverlays()
            view.updateCityName("上海", false)
            view.showMapInitData(getMapInitData())
            // Set before loadReachableTopics so that request uses district 2.
            setCityId(2)
            loadReachableTopics()
        }
    };

    private val tipCallback: TipResponseCallback = object : TipResponseCallback {
        override fun onTip(tipResponse: MapTipResponse?) {
            if (tipResponse != null) {
                view.showTravelTip(tipResponse)
            }
        }
    };

    public fun getTimeRange(): Int {
        return timeRange
    }

    public fun setTimeRange(timeRange: Int) {
        this.timeRange = timeRange;
    }

    public fun getCityId(): Long {
        return cityId
    }

    public fun setCityId(cityId:Long) {
        this.cityId = cityId;
    }

    fun setMapInitData(mapInitData: MapInitData?) {
        this.mapInitData = mapInitData
    }

    fun getMapInitData(): MapInitData? {
        return mapInitData
    }

    init {
        mModel.loadTopicList(object : TopicResultCallback {
            override fun onTopics(mapTopicResult: MapTopicResult?) {
                // A null response keeps the current list. selectTopicType runs again so a topic
                // type chosen before the list arrived, for example from the intent, gets its Topic
                // set in CTCrhThemeManager.
                topics = mapTopicResult?.topicList ?: topics
                selectTopicType(topicType)
                activityImageUrl = mapTopicResult?.activityFirstImgUrl
                CTCrhThemeManager.downloadBitmap(activityImageUrl)
                CTCrhThemeManager.downloadTopicBitmap(topics)
            }
        })
    }

    fun initFromActivity(activity: Activity) {
        // The intent city is used first; -1 (extra missing) falls back to the first cached city id
        // from CTLiveHighSpeedLocationUtil.
        cityId = activity.intent.getIntExtra("key_extra_crh_city", -1).toLong()
        if (cityId == -1L) {
            val firstCity = CTLiveHighSpeedLocationUtil.getInstance().userFirstCachedCityId
            cityId = firstCity.toLong()
        }
        // Topic type and city are set before initMap so the init request and the requests that
        // follow carry them.
        selectTopicType(activity.intent.getIntExtra("key_extra_crh_topic", 0))
        initMap()
        loadLines()
        checkTravelTip()
    }

    fun selectTopicType(topicType: Int) {
        this.topicType = topicType
        // Only the first topic whose type matches is put into CTCrhThemeManager. With no match,
        // the type is still stored and the theme manager's topic is left as it was.
        topics.forEachIndexed { _, topic ->
            if (topicType == topic.getTopicType()) {
                CTCrhThemeManager.getInstance().topic = topic
                return
            }
        }
    }

    fun getTopicType(): Int {
        return topicType
    }

    fun getActivityImageUrl(): String? {
        return activityImageUrl
    }

    fun addPointOverlay(overlay: Overlay, index: Int) {
        // Does nothing while no point markers are drawn. Otherwise index -1 appends, and any other
        // index must already exist in pointOverlays, where its overlay is replaced.
        if (pointOverlays.isNotEmpty()) {
            if (index != -1) {
                pointOverlays[index] = overlay
            } else {
                pointOverlays.add(overlay)
            }
        }
    }

    public fun hasPendingRequest(): Boolean {
        // True from the start of a point search until its response or error, because CTCrhModel
        // clears the field then.
        return mModel.currentRequest != null
    }

    /**
     * 检查是否显示出行提示信息
     */
    public fun checkTravelTip() {
        if (!CTLiveLoginCheckUtil.isLogin() || !CTCrhSharedPreferences.isShowCrhTravelTip()) {
            return
        }
        // 0 means the located city is not known yet.
        var locationCityId = CTLiveHighSpeedLocationUtil.getInstance().getLocationCityId()
        if (locationCityId != 0) {
            mModel.loadTip(locationCityId, tipCallback)
        } else {
            // Only the city callback is used: when its current city's geoID is non-zero, that id
            // requests the tip. Location success and failure do nothing.
            CTLiveHighSpeedLocationUtil.getInstance().getUserLocation(object : CTLiveHighSpeedLocationListener {
                override fun onLocationSuccess(coordinate2D: CTCoordinate2D?) {}

                override fun onLocationFailure() {}

                override fun onLocationCtripCity(ctripCity: CTCtripCity?) {
                    val recommendPosition = ctripCity?.GsCurrentCity
                    locationCityId = recommendPosition?.geoID ?: 0
                    if (locationCityId != 0) {
                        mModel.loadTip(locationCityId, tipCallback)
                    }
                }
            })
        }
    }

    fun loadBanner() {
        mModel.loadBanner(cityId, topicType, object : BannerInfoCallback {
            override fun onBanner(bannerInfo: BannerInfoType) {
                // Answers for a district other than the current city, such as one requested before
                // a city change, are dropped.
                if (bannerInfo.districtId == cityId) {
                    // 未返回图片地址时不更新
                    if (bannerInfo.imageUrl.isNullOrEmpty()) {
                        return
                    }
                    view.getBannerView().updateBanner(bannerInfo, topicType)
                }
            }
        })
    }

    fun loadLines() {
        mModel.loadLineConfig(object : LineCallback {
            override fun onLine(linesDataInfo: String) {
                // The model calls this at most once per load: with the cached or bundled config
                // when one exists, otherwise with the server's.
                val linesObj = JSON.parseArray(linesDataInfo, LinesObject::class.java)
                if (linesObj.isNullOrEmpty()) {
                    return
                }
                linesObj.forEachIndexed { _, lineObj ->
                    val lineInfoTypePoints = lineObj.points
                    val points: MutableList<LatLng> = ArrayList()
                    lineInfoTypePoints.forEachIndexed { _, linePointEntry ->
                        val latitude = linePointEntry.latitude
                        val longitude = linePointEntry.longitude
                        points.add(LatLng(latitude, longitude))
                    }
                    // A polyline needs at least two points, so shorter lines are skipped.
                    if (points.size < 2) return@forEachIndexed
                    val lineStyle = lineObj.style
                    // Example: strokeStyle "dashed" draws one light gray dotted line only; any
                    // other style draws a 6-wide gray base with a 4-wide near-white dotted line on
                    // top. These overlays are not stored in any list, so clearOverlays and
                    // drawLines leave them in place.
                    val isDashedLine = !TextUtils.isEmpty(lineStyle.getStrokeStyle()) && TextUtils.equals("dashed", lineStyle.getStrokeStyle())
                    if (!isDashedLine) {
                        //非虚线,画底线
                        val bgSyleLine = PolylineOptions().width(6).color(0xffe0e0e0.toInt()).points(points)
                        view.getBaiduMap().addOverlay(bgSyleLine)
                    }
                    val solidSyleLine = PolylineOptions().dottedLine(true).width(4).color(if (isDashedLine) 0xffe0e0e0.toInt() else 0xfff7f7f7.toInt()).points(points)
                    view.getBaiduMap().addOverlay(solidSyleLine)
                }
            }
        })
    }

    /**
     * 初始化地图
     */
    fun initMap() {
        // Without a city, the located coordinate is sent with cityId -1. A failed lookup, or a
        // city that is already known, sends the fixed (-180.0, -180.0) coordinate instead.
        if (cityId == -1L) {
            CTLiveHighSpeedLocationUtil.getInstance().getUserLocation(object : CTLiveHighSpeedLocationListener {
                override fun onLocationSuccess(coordinate2D: CTCoordinate2D?) {
                    mModel.loadMapInitData(coordinate2D, cityId, mapCallback)
                }

                override fun onLocationFailure() {
                    mModel.loadMapInitData(CTCoordinate2D(-180.0, -180.0), cityId, mapCallback)
                }

                override fun onLocationCtripCity(ctripCity: CTCtripCity?) {}
            })
        } else {
            mModel.loadMapInitData(CTCoordinate2D(-180.0, -180.0), cityId, mapCallback)
        }
        // This reset runs at once, before the init response arrives, so the next point search
        // starts from timeRange 0.
        timeRange = 0
    }

    /**
     * 加载地图上的点
     */
    fun loadMapPoints(southwest: LatLng?, northeast: LatLng?, mapLevel: Int) {
        // Null bounds or a destroyed view skip the request.
        if (view.isViewDestroyed() || southwest == null || northeast == null) {
            return
        }
        val requestJson = CTLiveGenerateRequestManager.searchMapPoints(cityId, mapLevel, southwest, northeast, topicType, timeRange)
        mModel.searchMapPoints(requestJson, object : JsonCallback {
            override fun onSuccess(jsonObject: JsonObject?) {
                if (!view.isViewDestroyed()) {
                    // Old card indexes and requests belong to the previous markers, so they are
                    // dropped before drawing; drawPoints refills the requests.
                    cardsIndexMap.clear()
                    pointCardRequests.clear()
                    drawLines(jsonObject?.highlightLines)
                    drawPoints(jsonObject)
                }
                // Slider segments are applied even when drawing was skipped. The response's
                // timeRange becomes both the stored value and the selected segment.
                if (jsonObject != null && !jsonObject.crhSliderSegments.isNullOrEmpty()) {
                    setTimeRange(jsonObject.timeRange)
                    view.showTimeSegments(jsonObject.crhSliderSegments, getTimeRange())
                }
            }

            override fun onFailure() {
                view.hideLoading()
                // 地图请求失败需要回调至默认上海
                view.updateCityName("上海", true)
            }
        })
    }

    /**
     * 画线
     */
    private fun drawLines(lines: List<LineInfoType>?) {
        // Old highlight lines are always removed, so an empty or null list just clears them.
        for (lineOverlay in lineOverlays) {
            lineOverlay.remove()
        }
        lineOverlays.clear()
        if (lines.isNullOrEmpty()) {
            return
        }
        lines.forEachIndexed { _, lineInfoType ->
            val lineInfoTypePoints = lineInfoType.points
            if (lineInfoTypePoints.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val points: MutableList<LatLng> = ArrayList()
            lineInfoType.points.forEachIndexed { _, linePointEntry ->
                val latitude = linePointEntry.latitude
                val longitude = linePointEntry.longitude
                points.add(LatLng(latitude, longitude))
            }
            if (points.size < 2) return@forEachIndexed
            // Each line is a 6-wide blue base under a 4-wide dotted near-white line, and both
            // overlays are kept in lineOverlays.
            val bgSyleLine = PolylineOptions().width(6).color(0xff32a8ff.toInt()).points(points)
            lineOverlays.add(view.getBaiduMap().addOverlay(bgSyleLine))
            val solidSyleLine = PolylineOptions().dottedLine(true).width(4).color(0xfff7f7f7.toInt()).points(points)
            lineOverlays.add(view.getBaiduMap().addOverlay(solidSyleLine))
        }
    }

    /**
     * 画点
     */
    public fun drawPoints(jsonObject: JsonObject?) {
        val points = jsonObject?.points
        if (jsonObject != null && points != null && points.isNotEmpty()) {
            val topic = CTCrhThemeManager.getInstance().topic
            // The topic's font color is used only when topicType is non-zero and the topic has a
            // fontColor; otherwise the default blue is used.
            val poiOptionColor = if (topicType != 0 && topic != null && !TextUtils.isEmpty(topic.fontColor)) {
                Color.parseColor((topic.fontColor));
            } else {
                0xff3db3ff.toInt()
            }
            val markerOptions: MutableList<OverlayOptions> = ArrayList()
            val poiLines: MutableList<OverlayOptions> = ArrayList()
            for (i in points.indices) {
                val point = points[i]
                val iconType = point.iconType
                // 出发城市标记：将名称设置为标题
                if (CTCrhMarkerManager.isStartCityMarker(iconType)) {
                    val name = point.name
                    view.updateCityName(name, false)
                }
                val poiList = point.poiList
                if (poiList != null && poiList.isNotEmpty()) {
                    // Each POI adds its marker, a connector line from the parent point and a card
                    // request with type 2, and is traced as type 2.
                    for (j in poiList.indices) {
                        val poiObj = poiList[j]
                        tracePoint(2, poiObj.getPoiId())
                        poiObj.setTopicId(jsonObject.topicId)
                        val poiMarker = buildPoiMarker(poiObj)
                        markerOptions.add(poiMarker)

                        val linePoints: MutableList<LatLng> = ArrayList()
                        linePoints.add(LatLng(point.coordinate.latitude, point.coordinate.longitude))
                        linePoints.add(LatLng(poiObj.coordinate.latitude, poiObj.coordinate.longitude))
                        val solidSyleLine = PolylineOptions().width(2).zIndex(1).color(poiOptionColor).points(linePoints)
                        poiLines.add(solidSyleLine)

                        val req = PointCardRequest()
                        req.sort = poiObj.getSortNum()
                        req.setPointId(poiObj.getPoiId(), 2)
                        pointCardRequests.add(req)
                    }
                }
                // Example: a clickable point with two POIs adds a POI marker, a POI marker and
                // then its own marker to markerOptions, two lines to poiLines, and three card
                // requests.
                point.topicId = jsonObject.topicId
                val marker = buildCityMarker(point)
                markerOptions.add(marker)
                tracePoint(point.pointType, point.pointId)
                if (point.isClickable) {
                    val req = PointCardRequest()
                    req.sort = point.sortNum
                    req.setPointId(point.pointId, point.pointType)
                    pointCardRequests.add(req)
                }
            }
            // Old markers and POI lines are removed only now, after all new options are built, and
            // the new ones are added straight after. An empty result goes to the else branch and
            // leaves the old markers on the map.
            clearOverlays()
            view.hideLoading()
            pointOverlays.addAll(view.getBaiduMap().addOverlays(markerOptions))
            poiLineOverlays.addAll(view.getBaiduMap().addOverlays(poiLines))
        } else {
            view.hideLoading()
        }
    }

    fun loadPointCards(pointId: Long, pointType: Int) {
        if (view.isViewDestroyed()) return
        if (cardsIndexMap.size > 0) {
            val key = CTCrhUtils.generateMapKey(pointId, pointType)
            val index = cardsIndexMap[key]
            // A point already indexed reuses the cards already shown: null cards plus its stored
            // card index, with no request.
            if (index != null && index.pointId == pointId && index.pointType == pointType) {
                view.showPointCards(null, index.cardIndex, pointId, pointType)
                return
            }
        }
        // All collected card requests are sent, not just the clicked point's, so one response
        // indexes every card.
        val requestJson = CTLiveGenerateRequestManager.generatePointCards(pointCardRequests, cityId, topicType)
        mModel.loadPointCards(requestJson, object : CardsCallback {
            override fun onCards(cards: Cards?) {
                if (cards == null) {
                    // Failure shows no cards, with index -1.
                    view.showPointCards(null, -1, pointId, pointType)
                } else {
                    val cardList = cards.cards
                    buildCardIndex(cardList)
                    // The clicked point's index comes from the index just rebuilt; it is -1 if no
                    // overlay matched its card.
                    view.showPointCards(cards.cards, getCardIndex(pointId, pointType), pointId, pointType)
                }
            }
        })
    }

    fun loadReachableTopics() {
        // The banner is cleared before the reachable request starts.
        view.getBannerView().updateBanner(null, topicType)
        // Topics are requested only while none are stored; the flag is captured now and passed to
        // the view unchanged.
        val isFirstReq = topicTables.isNullOrEmpty()
        mModel.loadReachableTopics(cityId, isFirstReq, topicType, object : ReachableCallback {
            override fun onReachable(reachableResponse: ReachableResponse?) {
                if (reachableResponse == null) {
                    view.showReachableTopics(null, null, topicType,"", isFirstReq)
                    return
                }
                if (isFirstReq) {
                    // Only the first answer's topics are kept.
                    topicTables = reachableResponse.topics as ArrayList<TopicTable>
                }
                // 跳转链接为空时手动拼接
                if ((reachableResponse.jumpUrl).isNullOrEmpty()) {
                    // cityId and topicType are read when the answer arrives. Example: with cityId
                    // 2 and topicType 0 the URL ends with districtId=2&fromPage=map&topicType=0.
                    reachableResponse.jumpUrl = "/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHListPage&hideDefaultLoading=true&districtId=" + cityId + "&fromPage=map&topicType=" + topicType
                }
                view.showReachableTopics(reachableResponse.topics, reachableResponse.points, reachableResponse.topicId, reachableResponse.jumpUrl, isFirstReq)
            }
        })
    }

    fun getPointOverlay(index: Int): Overlay? {
        // -1 means no point; any other index must lie within pointOverlays.
        return if (index == -1) null else pointOverlays[index];
    }

    public fun getCardIndex(pointId: Long, pointType: Int): Int {
        val index = cardsIndexMap[CTCrhUtils.generateMapKey(pointId, pointType)]
        // -1 when the point has no entry in the card index.
        return index?.cardIndex ?: -1
    }

    fun getPointIndex(pointId: Long, pointType: Int): Int {
        val index = cardsIndexMap[CTCrhUtils.generateMapKey(pointId, pointType)]
        // Position of the point's marker in pointOverlays, or -1.
        return index?.pointIndex ?: -1
    }

    /**
     * 生成地图上的标记点
     *
     */
    fun buildMarkerOptions(latitude: Double, longitude: Double, iconType: Int): OverlayOptions {
        val markerResId = CTCrhUtils.getPressMarkerDrawable(iconType)
        val bitmapDescriptor = ImageMarker(view.getMapContext()).createMarker(markerResId)
        // zIndex 4 keeps markers above the POI connector lines at zIndex 1. The anchor puts the
        // position at the horizontal center, 91% of the way down the icon.
        return MarkerOptions().position(LatLng(latitude, longitude)).zIndex(4).anchor(0.5f, 0.91f).icon(bitmapDescriptor)
    }

    fun buildTopicMarkerOptions(latitude: Double, longitude: Double, topicUrl: String): OverlayOptions {
        val markerBitmap = CTCrhThemeManager.getInstance().getTopicBitmap(topicUrl)
        val bitmapDescriptor = ImageMarker(view.getMapContext()).createMarker(markerBitmap)
        return MarkerOptions().position(LatLng(latitude, longitude)).zIndex(4).anchor(0.5f, 0.91f).icon(bitmapDescriptor)
    }

    public fun buildPoiMarker(poiObj: PoiObj): MarkerOptions {
        return CTCrhMarkerManager.generatePoiMarkerBitmap(poiObj, view.getMapContext())
    }

    /**
     * 构建Marker样式
     */
    public fun buildCityMarker(point: PointEntry): MarkerOptions {
        return CTCrhMarkerManager.generateCityMarkerBitmap(point, view.getMapContext())
    }

    /**
     * @param pointType 类型：1 为目的地，其他为景点
     * @param topicName 主题名
     */
    fun traceMarkerClick(zoomLevel: Int, pointId: Long, pointType: Int, topicName: String) {
        CTLiveTraceUtil.traceCrhMakerClick(cityId, zoomLevel, pointId, if (pointType == 1) "目的地" else "景点", topicName)
    }

    private fun buildCardIndex(cardList: List<PointCard>) {
        cardsIndexMap.clear()
        // Each card is matched against every point overlay by the point_id and point_type in the
        // overlay's extraInfo, so each overlay needs that bundle. The first match gives
        // PointsCardsIndex(overlay index, card index, id, type); cards with no matching overlay
        // get no entry.
        for (i in cardList.indices) {
            val card = cardList[i]
            for (j in pointOverlays.indices) {
                val tempOverlay = pointOverlays[j]
                val id = card.pointId
                val type = card.pointType
                val mId = tempOverlay.extraInfo.getLong("point_id")
                val mType = tempOverlay.extraInfo.getInt("point_type")
                if (mId == id && type == mType) {
                    val key = CTCrhUtils.generateMapKey(id, type)
                    cardsIndexMap[key] = PointsCardsIndex(j, i, id, type)
                    break;
                }
            }
        }
    }

    private fun clearOverlays() {
        // Removes markers and POI lines only; highlight and background lines stay.
        if (pointOverlays.isNotEmpty()) {
            for (i in pointOverlays.indices) {
                pointOverlays[i].remove()
            }
            pointOverlays.clear()
        }
        if (poiLineOverlays.isNotEmpty()) {
            for (i in poiLineOverlays.indices) {
                poiLineOverlays[i].remove()
            }
            poiLineOverlays.clear()
        }
        // Card indexes refer to the removed overlays, so they are cleared too before the view is
        // told.
        cardsIndexMap.clear()
        view.onOverlaysCleared()
    }

    private fun tracePoint(type: Int, pointId: Long) {
        val map: HashMap<String, String> = HashMap()
        // Type 1 is logged as destinationid and every other type as poiid, under the c_view event.
        if (type == 1) {
            map["destinationid"] = pointId.toString()
        } else {
            map["poiid"] = pointId.toString()
        }
        CTLiveTraceUtil.logTrace("c_view", map)
    }
}
