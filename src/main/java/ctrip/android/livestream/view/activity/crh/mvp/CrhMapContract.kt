/*
 * Declares the view-side contracts for the map screen. BaseMapView holds what CTCrhModel and
 * CrhMapPresenter need from any map view: showing init data, tips, point cards and reachable
 * topics, plus a Context and a destroyed check. CrhMapView and HomeViewCallback extend it. The
 * first adds the tabs, time segments, banner list, BaiduMap and city title that CrhMapPresenter
 * drives; the second takes ready-made overlay options.
 */
package ctrip.android.livestream.view.activity.crh.mvp

import android.content.Context
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.OverlayOptions
import ctrip.android.livestream.view.model.crh.MapInitData
import ctrip.android.livestream.view.model.crh.MapTab
import ctrip.android.livestream.view.model.crh.TimeSegmentType
import ctrip.android.livestream.view.model.crh.card.MapTipResponse
import ctrip.android.livestream.view.model.crh.card.PointCard
import ctrip.android.livestream.view.model.crh.reachable.ReachablePoint
import ctrip.android.livestream.view.model.crh.reachable.TopicTable
import ctrip.android.livestream.view.widget.crh.CTCrhCustomCardList

interface CrhMapContract {
    interface BaseMapView {
        fun hideLoading()
        fun showMapInitData(data: MapInitData?)
        fun showTravelTip(tip: MapTipResponse)
        /**
         * cards is null when the presenter reuses cards already shown and only moves to cardIndex;
         * cardIndex is -1 when no card matches or the request failed.
         */
        fun showPointCards(cards: MutableList<PointCard?>?, cardIndex: Int, pointId: Long, pointType: Int)
        fun showReachableTopics(topics: MutableList<TopicTable>?, points: MutableList<ReachablePoint>?, topicId: Int,
                       jumpUrl: String?, firstLoad: Boolean)
        fun onOverlaysCleared()
        fun getMapContext(): Context
        /**
         * The presenter checks this before drawing and before starting point or card requests.
         */
        fun isViewDestroyed(): Boolean
    }

    interface CrhMapView : BaseMapView {
        fun showTabs(list: MutableList<MapTab>?)
        fun showTimeSegments(list: List<TimeSegmentType>, selectedIndex: Int)
        fun getBannerView(): CTCrhCustomCardList
        fun getBaiduMap(): BaiduMap
        fun updateCityName(name: String, onlyIfEmpty: Boolean)
    }

    interface HomeViewCallback : BaseMapView {
        fun addLine(overlay: OverlayOptions)
        fun showMarkers(overlays: ArrayList<OverlayOptions>?)
        fun showPoiLines(overlays: ArrayList<OverlayOptions>)
        fun showCityName(name: String, onlyIfEmpty: Boolean)
    }
}
