/*
 * Renders one topic tab in a RecyclerView and highlights the selected tab. bind compares topicId
 * with the topic's id and switches the indicator's visibility and the text's size and weight.
 */
package ctrip.android.livestream.view.activity.crh.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import ctrip.android.livestream.R

import ctrip.android.livestream.view.model.crh.reachable.TopicTable

class TopicViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    private val textView by lazy {
        itemView?.findViewById<TextView>(R.id.crh_location_topic_text_view)
    }

    private val indexView by lazy {
        itemView?.findViewById<View>(R.id.crh_location_topic_index_view)
    }

    fun bind(topic: TopicTable, position: Int, topicId: Int) {
        textView?.text = topic.name
        // Both branches set all three properties, so a recycled holder never keeps the previous
        // row's highlight.
        if (topicId == topic.id.toInt()) {
            indexView?.visibility = View.VISIBLE
            textView?.textSize = 20f
            textView?.paint?.isFakeBoldText = true
        } else {
            // INVISIBLE keeps the indicator's space, so the layout does not shift between selected
            // and unselected tabs.
            indexView?.visibility = View.INVISIBLE
            textView?.textSize = 15f
            textView?.paint?.isFakeBoldText = false
        }
    }
}
