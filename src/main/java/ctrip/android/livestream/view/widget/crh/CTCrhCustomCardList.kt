/*
 * Shows a horizontal topic header list above a vertical card list, both inflated from one layout,
 * and fills each from caller data. The first updateHeader or updateContent call builds that list's
 * adapter and attaches the stored listener; later calls push new data into the existing adapter.
 * The matching listener setter must run before each first call. updateBanner and
 * updateAdapterTopicId change the content adapter only after updateContent has created it.
 */
package ctrip.android.livestream.view.widget.crh

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ctrip.android.livestream.R
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.CardItemClickListener
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract.HeaderTopicChangeListener
import ctrip.android.livestream.view.activity.crh.view.BannerAdapter
import ctrip.android.livestream.view.activity.crh.view.TopicAdapter
import ctrip.android.livestream.view.model.crh.BannerInfoType
import ctrip.android.livestream.view.model.crh.reachable.ReachablePoint
import ctrip.android.livestream.view.model.crh.reachable.TopicTable

class CTCrhCustomCardList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    
    private val headerRecycler: RecyclerView
    private val contentRecycler: CTCrhCustomRecyclerView
    
    private var headerAdapter: TopicAdapter? = null
    private var contentAdapter: BannerAdapter? = null

    /**
     * Both listeners are lateinit, so an update call that builds an adapter before its setter has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var mCardItemClickListener : CardItemClickListener
    private lateinit var mHeaderTopicListener : HeaderTopicChangeListener

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.crh_layout_custom_list, this, true)
        
        headerRecycler = findViewById(R.id.ctcrh_card_list_header)
        headerRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        
        contentRecycler = findViewById(R.id.ctcrh_card_list_content)
        contentRecycler.layoutManager = LinearLayoutManager(context)
    }

    fun getRecyclerView(): CTCrhCustomRecyclerView {
        return contentRecycler
    }

    
    /**
     * The topicId passed here goes to the header adapter together with the topic list.
     */
    fun updateHeader(topics: List<TopicTable>, topicId : Int) {
        if(headerAdapter == null){
            headerAdapter = TopicAdapter(topics, topicId)
            headerAdapter!!.listener = mHeaderTopicListener
            headerRecycler.adapter = headerAdapter
        }else{
            // An existing header adapter is refreshed only when its current topic list is
            // non-empty, so one created from an empty list ignores every later call.
            var list = headerAdapter!!.topics
            if(list.isNotEmpty()){
                headerAdapter!!.updateTopics(topics, topicId)
            }
        }
    }

    /**
     * The adapter receives jumpUrl together with the points.
     */
    fun updateContent(points: List<ReachablePoint>, jumpUrl: String) {
        if(contentAdapter == null){
            contentAdapter = BannerAdapter(context, points, jumpUrl)
            contentAdapter!!.itemClickListener = mCardItemClickListener
            contentRecycler.adapter = contentAdapter
        }else {
            contentAdapter!!.updatePoints(points, jumpUrl)
        }
    }

    /**
     * This does nothing before updateContent runs; topicId becomes the adapter's displayMode, just
     * as in updateAdapterTopicId.
     */
    fun updateBanner(bannerInfo: BannerInfoType?, topicId: Int) {
        if(contentAdapter != null){
            contentAdapter!!.displayMode = topicId
            contentAdapter!!.bannerInfo = bannerInfo
        }
    }

    /**
     * With no content adapter yet, the safe call skips the assignment and the topicId is not kept
     * for later.
     */
    fun updateAdapterTopicId(topicId: Int) {
        contentAdapter?.displayMode = topicId
    }

    fun setHeaderTopicChangeListener(listener: HeaderTopicChangeListener) {
        this.mHeaderTopicListener = listener
    }

    fun setCardItemClickListener(listener: CardItemClickListener) {
        this.mCardItemClickListener = listener
    }
}
