/*
 * Adapter for a list of topics that remembers the selected topic id and passes each topic, its
 * position and that id to the holder when binding. Clicking a topic other than the selected one
 * logs a trace, tells the listener, then stores the new id and redraws every row. The listener is
 * lateinit, so it must be assigned before any row is clicked.
 */
package ctrip.android.livestream.view.activity.crh.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import ctrip.android.livestream.R
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract
import ctrip.android.livestream.view.activity.crh.view.holder.TopicViewHolder
import ctrip.android.livestream.view.model.crh.reachable.TopicTable
import ctrip.android.livestream.view.utli.CTLiveTraceUtil

/**
 * 话题列表 adapter，点击未选中的话题时切换当前话题
 */
class TopicAdapter(topics: List<TopicTable>, topicId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var listener: CrhGuideContract.HeaderTopicChangeListener
    var topics: List<TopicTable> = topics
        private set
    var topicId: Int = topicId
        private set

    /**
     * Replaces the list and the selection together, then redraws every row without computing
     * differences.
     */
    fun updateTopics(values: List<TopicTable>, topicId: Int) {
        this.topics = values
        this.topicId = topicId
        notifyDataSetChanged()
    }

    private fun setTopicId(topicId: Long) {
        // The Long id is narrowed to Int so it matches the Int topicId held by this adapter.
        this.topicId = topicId.toInt()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, itemType: Int): RecyclerView.ViewHolder {
        return TopicViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.livestream_crh_header_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val vh = holder as TopicViewHolder
        vh.bind(topics[position], position, topicId)
        vh.itemView.setOnClickListener {
            val id = topics[position].id
            // Clicking the topic that is already selected does nothing; otherwise the listener is
            // called before the local id changes.
            if (topicId != id.toInt()) {
                val utMap = HashMap<String, String>()
                utMap["topicname"] = topics[position].name
                CTLiveTraceUtil.logTrace("c_topic", utMap)
                listener.onTopicTypeChanged(id.toInt())
                setTopicId(topics[position].id)
            }
        }
    }

    override fun getItemCount(): Int {
        return topics.size
    }


}
