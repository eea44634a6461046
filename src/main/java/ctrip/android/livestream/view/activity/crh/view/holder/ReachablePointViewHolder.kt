/*
 * Fills one RecyclerView row from a reachable point: an image, an ordinal label, title, subtitle,
 * duration and district text, plus which top spacer and district views are visible. Each child
 * view is found on its first use and then kept in a Lazy, and the private getters read it from
 * there. Recycled holders can call bind repeatedly without looking the views up again. Because the
 * item view may be null, every lookup and setter is null-safe and is skipped when the view is
 * missing.
 */
package ctrip.android.livestream.view.activity.crh.view.holder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ctrip.android.livestream.R

import ctrip.android.livestream.view.model.crh.BannerInfoType
import ctrip.android.livestream.view.model.crh.reachable.ReachablePoint
import ctrip.android.livestream.view.utli.CTLiveImageLoader

class ReachablePointViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    private val spaceTopShadowLazy = lazy {
        itemView?.findViewById<View>(R.id.crh_location_point_top_shadow)
    }
    private val spaceTopNormalLazy = lazy {
        itemView?.findViewById<View>(R.id.crh_location_point_top_normal)
    }
    private val iconLazy = lazy {
        itemView?.findViewById<ImageView>(R.id.crh_location_item_icon_view)
    }
    private val indexLazy = lazy {
        itemView?.findViewById<TextView>(R.id.crh_location_item_index_view)
    }
    private val nameLazy = lazy {
        itemView?.findViewById<TextView>(R.id.crh_location_item_name_view)
    }
    private val infoLazy = lazy {
        itemView?.findViewById<TextView>(R.id.crh_location_item_info_view)
    }
    private val cityLazy = lazy {
        itemView?.findViewById<TextView>(R.id.crh_location_item_city_view)
    }
    private val durationLazy = lazy {
        itemView?.findViewById<TextView>(R.id.crh_location_item_duration_view)
    }
    private val lineLazy = lazy {
        itemView?.findViewById<View>(R.id.crh_location_item_city_line)
    }

    @SuppressLint("SetTextI18n")
    fun bind(itemPosition: Int, itemInfo: ReachablePoint, bannerInfo: BannerInfoType?) {
        // Only the first row with no banner above it gets the shadow spacer. Both branches set
        // both spacers so a recycled holder does not keep the previous row's state.
        if (itemPosition == 0 && bannerInfo == null) {
            getSpaceTopShadow()?.visibility = View.VISIBLE
            getSpaceTopNormal()?.visibility = View.GONE
        } else {
            getSpaceTopNormal()?.visibility = View.VISIBLE
            getSpaceTopShadow()?.visibility = View.GONE
        }
        CTLiveImageLoader.displayRoundCornerImage(itemInfo.image, getIconView(), 5f)
        // The index is zero-based, so index 0 shows "NO.1".
        getIndexView()?.text = "NO.${itemInfo.index + 1}"
        getNameView()?.text = itemInfo.title
        getInfoView()?.text = itemInfo.subtitle
        getDurationView()?.text = itemInfo.duration
        getCityView()?.text = itemInfo.districtName
        // pointType 0 hides the district text and its divider line, and any other value shows
        // both. The text is still set before it is hidden.
        if (itemInfo.pointType == 0) {
            getCityView()?.visibility = View.GONE
            getLineView()?.visibility = View.GONE
        } else {
            getCityView()?.visibility = View.VISIBLE
            getLineView()?.visibility = View.VISIBLE
        }
    }

    private fun getSpaceTopShadow() = spaceTopShadowLazy.value
    private fun getSpaceTopNormal() = spaceTopNormalLazy.value
    private fun getIconView() = iconLazy.value
    private fun getIndexView() = indexLazy.value
    private fun getNameView() = nameLazy.value
    private fun getInfoView() = infoLazy.value
    private fun getCityView() = cityLazy.value
    private fun getDurationView() = durationLazy.value
    private fun getLineView() = lineLazy.value
}
