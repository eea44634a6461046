/*
 * Fills a RecyclerView with reachable points. A banner row may come first, and a "more" row always
 * comes last. getItemCount, getItemViewType and onBindViewHolder all use hasBanner(), so a point's
 * index is its position minus one whenever the banner is shown. Setting bannerInfo or calling
 * updatePoints reloads the whole list, and updatePoints also clears the banner. Changing
 * displayMode sends no notification by itself.
 */
package ctrip.android.livestream.view.activity.crh.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import ctrip.android.livestream.R
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract
import ctrip.android.livestream.view.activity.crh.view.holder.BannerViewHolder
import ctrip.android.livestream.view.activity.crh.view.holder.MoreViewHolder
import ctrip.android.livestream.view.activity.crh.view.holder.ReachablePointViewHolder
import ctrip.android.livestream.view.model.crh.BannerInfoType
import ctrip.android.livestream.view.model.crh.reachable.ReachablePoint
import ctrip.android.view.h5.CtripH5Manager

/**
 * 可达目的地列表
 * displayMode 为 0 且有 banner 时首项展示 Banner，末项为查看更多
 */
class BannerAdapter(
    val context: Context,
    private var points: List<ReachablePoint>,
    private var jumpUrl: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var itemClickListener: CrhGuideContract.CardItemClickListener? = null
    /**
     * The setter reloads everything because adding or removing the banner row shifts every later
     * position.
     */
    var bannerInfo: BannerInfoType? = null
        set(bannerInfo) {
            field = bannerInfo
            notifyDataSetChanged()
        }
    /**
     * Only 0 lets the banner show; assigning this does not notify, so the caller must trigger a
     * refresh.
     */
    var displayMode: Int = 0

    fun updatePoints(values: List<ReachablePoint>, jumpUrl: String) {
        this.points = values
        this.jumpUrl = jumpUrl
        // Assigning through the setter already notifies, so the list is refreshed twice; any
        // banner must be set again after this call.
        this.bannerInfo = null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            BANNER -> return BannerViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.livestream_crh_guide_banner_item, parent, false
                )
            )

            MORE -> return MoreViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.livestream_crh_guide_more_layout, parent, false)
            )

            else -> return ReachablePointViewHolder(
                LayoutInflater.from(context).inflate(R.layout.livestream_crh_trip_place_item, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        // Example: 3 points with a banner gives 5 rows (banner, 3 points, more); without a banner
        // it gives 4.
        return if (hasBanner()) points.size + 2 else points.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (getItemViewType(position)) {
            MORE -> (holder as MoreViewHolder).bind(context, this.jumpUrl)
            BANNER -> {
                val bannerHolder = holder as BannerViewHolder
                bannerHolder.bind(bannerInfo)
                bannerHolder.itemView.setOnClickListener { CtripH5Manager.openUrl(context, bannerInfo?.url, null) }
            }

            else -> {
                // Example: with a banner shown, position 1 maps to points[0]; without one,
                // position 1 maps to points[1].
                val point = if (hasBanner()) points[position - 1] else points[position]
                val reachableHolder = holder as ReachablePointViewHolder
                reachableHolder.bind(position, point, bannerInfo)
                reachableHolder.itemView.setOnClickListener {
                    // The listener runs before the point's URL opens, and the URL opens even when
                    // no listener is set.
                    if (itemClickListener != null) {
                        itemClickListener!!.onItemClick(point)
                    }
                    CtripH5Manager.openUrl(context, point.jumpUrl, null)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last row is checked first, so with no points and no banner the single row is MORE;
        // with a banner, row 0 is BANNER and row 1 is MORE.
        if (position == itemCount - 1) return MORE
        return if (hasBanner() && position == 0) BANNER else SEC
    }

    /**
     * displayMode 为 0 时才展示 banner
     */
    private fun hasBanner(): Boolean {
        return bannerInfo != null && displayMode == 0
    }

    /**
     * View type ids; they only need to differ from each other.
     */
    companion object {
        private const val BANNER = 3
        private const val SEC = 1
        private const val MORE = 2
    }
}
