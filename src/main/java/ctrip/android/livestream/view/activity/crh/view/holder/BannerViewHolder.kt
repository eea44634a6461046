/*
 * Binds one banner row of a RecyclerView: the icon ImageView is looked up once, on first use, and
 * the banner's image URL is passed to the image loader.
 */
package ctrip.android.livestream.view.activity.crh.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import ctrip.android.livestream.R

import ctrip.android.livestream.view.model.crh.BannerInfoType
import ctrip.android.livestream.view.utli.CTLiveImageLoader

class BannerViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    private val iconView by lazy {
        itemView?.findViewById<ImageView>(R.id.crh_location_banner_icon)
    }

    fun bind(bannerInfo: BannerInfoType?) {
        // A null banner leaves the icon showing whatever image it had before.
        bannerInfo?.let {
            CTLiveImageLoader.displayImage(it.imageUrl, iconView)
        }
    }

}
