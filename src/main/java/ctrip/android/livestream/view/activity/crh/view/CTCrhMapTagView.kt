/*
 * Hosts a horizontal RecyclerView of map tags. The first showMapTagView call creates a
 * MapTagAdapter, and later calls hand new tabs to that same adapter. The click listener is kept in
 * a field, so it can be set before or after the adapter exists.
 */
package ctrip.android.livestream.view.activity.crh.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ctrip.android.livestream.R
import ctrip.android.livestream.view.model.crh.MapTab

/**
 * crh 地图 tag view
 */
class CTCrhMapTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var recycler: RecyclerView
    private var tagAdapter: MapTagAdapter? = null
    private var clickListener: MapTagAdapter.OnMapTagClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.livestream_crh_map_tag_view_layout, this)
        recycler = findViewById(R.id.ctcrh_tag_recycler)
    }

    fun setMapTagItemClickListener(listener: MapTagAdapter.OnMapTagClickListener) {
        this.clickListener = listener
        // If the adapter does not exist yet, the stored listener is applied when showMapTagView
        // creates it.
        tagAdapter?.listener = listener
    }

    fun showMapTagView(tabs: ArrayList<MapTab>?) {
        if (tagAdapter == null) {
            tagAdapter = MapTagAdapter(context, tabs)
            tagAdapter!!.listener = this.clickListener
            // The layout manager, decoration and adapter are attached only once, so repeated calls
            // do not stack spacing decorations.
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recycler.addItemDecoration(ItemSpacingDecoration(context))
            recycler.adapter = tagAdapter
        } else {
            // setTabs ignores null or empty input, so in that case the previous tags stay on
            // screen.
            tagAdapter!!.setTabs(tabs)
        }
    }
}
