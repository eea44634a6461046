/*
 * Shows a horizontal row of topics and reports when the user taps a topic other than the selected
 * one. showThemeList does all the work. It starts bitmap downloads for the topics, gives the
 * RecyclerView a horizontal layout manager and spacing, and installs a TopicAdapter. That
 * adapter's click handler turns the tapped item view into its adapter position, stores the new
 * selected type on the adapter, calls the listener and logs a trace event. The listener field is
 * filled at the end of showThemeList, before any tap can reach the handler.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.crh.card.Topic;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.crh.CTCrhThemeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块- 兴趣选择
 *
 */
public class CTCrhMapThemeView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    private TopicAdapter adapter;
    private OnThemeSelectedListener topicSelectedListener;

    public CTCrhMapThemeView(Context context) {
        this(context, null);
    }

    public CTCrhMapThemeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTCrhMapThemeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here through the chained this(...) calls, so the layout is
        // inflated once per instance.
        initView(context);

    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.livestream_interestview_layout, this);
        // recyclerView comes from the inflated layout, and showThemeList depends on it being found
        // here.
        recyclerView = (RecyclerView) findViewById(R.id.rv_interests);

    }

    public void showThemeList(int topicType, List<Topic> topics, OnThemeSelectedListener listener){
        // A null or empty list returns before anything is touched, so any earlier adapter and
        // listener stay in place.
        if(topics == null || topics.isEmpty()){
            return;
        }
        CTCrhThemeManager.downloadTopicBitmap(topics);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(5));
        adapter = new TopicAdapter(topics);
        adapter.setSelectedTopicType(topicType);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                // getChildAdapterPosition gives -1 (RecyclerView.NO_POSITION) for a view no longer
                // bound to an item, so such taps are dropped.
                if(position < 0){
                    return;
                }
                Topic topic = adapter.getTopics().get(position);
                if(topic != null) {
                    // Tapping the topic that is already selected does nothing: there is no
                    // callback and no trace.
                    if(adapter.getSelectedTopicType() != topic.getTopicType()){
                        adapter.setSelectedTopicType(topic.getTopicType());
                        topicSelectedListener.onTopicSelected(topic, position);
                        traceTopicClick(position, topic);

                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);
        topicSelectedListener = listener;
    }

    /**
     * 主题选择点击事件回调
     */
    public interface OnThemeSelectedListener {

        void onTopicSelected(Topic topic, int position);
    }

    /**
     * ItemView点击事件
     */
    public interface OnItemClickListener {

        void onItemClick(View v);
    }

    /**
     * Logs the tap with a one-based position, so the third item (index 2) is sent as "3", together
     * with the topic type as id and the topic name; a null topic logs nothing.
     */
    private void traceTopicClick(int position, Topic topic){
        if(topic != null){
            Map<String, String> extendInfoMap = new HashMap<>();
            extendInfoMap.put("postion",String.valueOf(position + 1));
            extendInfoMap.put("topicid", String.valueOf(topic.getTopicType()));
            extendInfoMap.put("topicname", topic.getTopicName());
            CTLiveTraceUtil.logTrace("c_crh_home_topicfilter", extendInfoMap);
        }
    }
}
