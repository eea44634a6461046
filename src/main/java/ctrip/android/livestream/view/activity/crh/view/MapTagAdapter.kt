/*
 * Shows map tab titles, each with an optional sale label, and reports taps on a title to
 * OnMapTagClickListener. After construction the tab list is never null or empty: the constructor
 * substitutes one default tab, and setTabs skips null or empty input. This is what keeps the
 * non-null assertions in getItemCount and onBindViewHolder from throwing.
 */
package ctrip.android.livestream.view.activity.crh.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ctrip.android.livestream.R
import ctrip.android.livestream.view.model.crh.MapTab

class MapTagAdapter constructor(private val context: Context, tabs: ArrayList<MapTab>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private var tabs: ArrayList<MapTab>? = null
    var listener: OnMapTagClickListener? = null

    init {
        this.tabs = tabs
        // Null or empty input becomes a single default titled tab, so at least one tag is always
        // shown.
        if (this.tabs == null || this.tabs!!.isEmpty()) {
            val tab = MapTab()
            tab.title = "旅行地图"
            this.tabs = ArrayList()
            this.tabs!!.add(tab)
        }
    }

    fun setTabs(tabs: ArrayList<MapTab>?) {
        // Null or empty input is dropped without a refresh, and the current tabs are kept.
        if (tabs != null && !tabs.isEmpty()) {
            this.tabs = tabs
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return MapTagViewHolder(
            LayoutInflater.from(context).inflate(R.layout.livestream_crh_map_tag_view, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return this.tabs!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val tab: MapTab = this.tabs!!.get(position)
        val tagHolder = holder as MapTagViewHolder

        tagHolder.bind(tab, position)
        val textView = tagHolder.titleView
        // Only the title view is clickable, not the whole row; the listener is read at click time,
        // so one set after binding still receives taps.
        if (textView != null) textView.setOnClickListener {
            if (listener != null) listener!!.onMapTagClick(
                tab
            )
        }
    }

    class MapTagViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lazy lookups run findViewById once per holder and cache the result, which may be null.
         */
        private val text: Lazy<TextView?>
        private val sale: Lazy<TextView?>

        init {
            this.text =
                lazy { itemView?.findViewById<TextView>(R.id.text_text) }
            this.sale = lazy {
                itemView?.findViewById<TextView>(
                    R.id.text_sale
                )
            }
        }

        fun bind(tab: MapTab, position: Int) {
            val title = titleView
            if (title != null) {
                title.text = tab.title
                // Selection depends only on position, so the first tag is always the selected one.
                title.setSelected(position == 0)
            }
            val sale = tab.tag
            // A null or empty tag hides the label with GONE, which also clears a label left
            // visible on a reused holder.
            if (sale == null || sale.length == 0) {
                val tvSale = saleView
                tvSale?.setVisibility(View.GONE)
            } else {
                val tvSale = saleView
                if (tvSale != null) {
                    tvSale.setVisibility(View.VISIBLE)
                    tvSale.text = sale
                }
            }
        }

        val titleView: TextView?
            get() = text.value

        private val saleView: TextView?
            get() = sale.value
    }

    interface OnMapTagClickListener {
        fun onMapTagClick(tab: MapTab)
    }

}
