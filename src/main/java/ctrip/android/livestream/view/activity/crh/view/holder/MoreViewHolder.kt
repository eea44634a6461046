/*
 * Fills a "more" row in a RecyclerView. bind sets a fixed label and attaches a listener to the
 * row's root layout; the listener records a trace event and then opens the given URL as an H5
 * page.
 */
package ctrip.android.livestream.view.activity.crh.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.livestream.R

import ctrip.android.livestream.view.utli.CTLiveTraceUtil
import ctrip.android.view.h5.CtripH5Manager

class MoreViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    private val moreTextView by lazy {
        itemView?.findViewById<TextView>(R.id.crh_location_more_text_view)
    }

    private val rootView by lazy {
        itemView?.findViewById<LinearLayout>(R.id.crh_location_more_root)
    }

    /**
     * Each call installs a new listener, so a recycled holder opens the jumpUrl from its latest
     * bind.
     */
    fun bind(context: Context, jumpUrl: String) {
        moreTextView?.text = "查看更多推荐"
        rootView?.setOnClickListener(MoreClickListener(context, jumpUrl))
    }

    private class MoreClickListener(
        private val context: Context,
        private val jumpUrl: String
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // The trace event is written on every tap, before the page is opened.
            CTLiveTraceUtil.write("c_cardtouch_more")
            CtripH5Manager.openUrl(context, jumpUrl, null)
        }

    }

}
