/*
 * Declares the callback and listener types through which results and UI events are handed back to
 * callers. It holds no state or logic, so all behaviour lives in the implementers.
 */
package ctrip.android.livestream.view.activity.crh.mvp

import ctrip.android.livestream.view.model.crh.BannerInfoType
import ctrip.android.livestream.view.model.crh.JsonObject
import ctrip.android.livestream.view.model.crh.MapInitData
import ctrip.android.livestream.view.model.crh.card.Cards
import ctrip.android.livestream.view.model.crh.card.MapTipResponse
import ctrip.android.livestream.view.model.crh.card.MapTopicResult
import ctrip.android.livestream.view.model.crh.reachable.ReachablePoint
import ctrip.android.livestream.view.model.crh.reachable.ReachableResponse

interface CrhGuideContract {
    interface BannerInfoCallback {
        fun onBanner(banner: BannerInfoType)
    }

    interface TopicResultCallback {
        /**
         * The result is nullable, so implementers must handle a null value.
         */
        fun onTopics(result: MapTopicResult?)
    }

    /**
     * Only this type and MapInitCallback have a separate failure method. The others have one
     * method each, so any failure has to go through that method or go unreported.
     */
    interface JsonCallback {
        /**
         * Success can still deliver null, so implementers check the value even on this path.
         */
        fun onSuccess(json: JsonObject?)
        fun onFailure()
    }

    interface LineCallback {
        fun onLine(line: String)
    }

    interface TipResponseCallback {
        fun onTip(tip: MapTipResponse?)
    }

    interface MapInitCallback {
        fun onSuccess(data: MapInitData?)
        fun onFailure()
    }

    interface GuideListener {
        fun onGuide()
    }

    interface CardItemClickListener {
        /**
         * Receives the clicked point itself, not its position in a list.
         */
        fun onItemClick(point: ReachablePoint)
    }

    interface HeaderTopicChangeListener {
        /**
         * The topic type is a plain Int, and its meaning is set by whichever code calls this
         * method.
         */
        fun onTopicTypeChanged(topicType: Int)
    }

    interface ReachableCallback {
        fun onReachable(response: ReachableResponse?)
    }

    interface CardsCallback {
        fun onCards(cards: Cards?)
    }
}
