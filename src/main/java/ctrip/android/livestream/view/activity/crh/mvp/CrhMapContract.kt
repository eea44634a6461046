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
        fun showLoading()
        fun hideLoading()
        fun showMapInitData(data: MapInitData?)
        fun showTip(tip: MapTipResponse)
        fun showPointCards(body: ArrayList<PointCard>?, type: Int, districtId: Long, showEmpty: Int)
        fun showTopics(list: List<TopicTable>?, points: List<ReachablePoint>?, topicType: Int,
                       activityId: String?, hasTopic: Boolean)
        fun showLine(line: String, hasCache: Boolean)
        fun context(): Context
        fun isActive(): Boolean
    }

    interface MapTabView : MapView2 {
        fun showTabs(list: ArrayList<MapTab>?)
        fun showTimeSegments(list: List<TimeSegmentType>, selectedIndex: Int)
        fun cardList(): CTCrhCustomCardList
        fun baiduMap(): BaiduMap
    }

    interface HomeViewCallback : MapView2 {
        fun addOverlay(overlay: OverlayOptions)
        fun addOverlays(overlays: ArrayList<OverlayOptions?>?)
        fun addLineOverlays(overlays: ArrayList<OverlayOptions?>?)
    }
}
