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
    interface MapView2 {
        fun hideLoading()
        fun showMapInitData(data: MapInitData?)
        fun showTravelTip(tip: MapTipResponse)
        fun showPointCards(body: MutableList<PointCard?>?, type: Int, districtId: Long, showEmpty: Int)
        fun showReachableTopics(list: MutableList<TopicTable>?, points: MutableList<ReachablePoint>?, topicType: Int,
                       activityId: String?, hasTopic: Boolean)
        fun onOverlaysCleared()
        fun getMapContext(): Context
        fun isViewDestroyed(): Boolean
    }

    interface CrhMapView : MapView2 {
        fun showTabs(list: MutableList<MapTab>?)
        fun showTimeSegments(list: List<TimeSegmentType>, selectedIndex: Int)
        fun getBannerView(): CTCrhCustomCardList
        fun getBaiduMap(): BaiduMap
        fun updateCityName(name: String, onlyIfEmpty: Boolean)
    }

    interface HomeViewCallback : MapView2 {
        fun addLine(overlay: OverlayOptions)
        fun showMarkers(overlays: ArrayList<OverlayOptions>?)
        fun showPoiLines(overlays: ArrayList<OverlayOptions>)
        fun showCityName(name: String, forced: Boolean)
    }
}
