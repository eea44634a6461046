/*
 * Builds a filter bar of up to three topic tabs, each with an icon and a name, inflated from a
 * fixed layout when the view is constructed. showTopicView fills the tabs from a topic list, hides
 * the unused tabs and dividers, and starts the icon loads. It also queues downloads of two more
 * icon URLs per topic. A tab click goes through onClick, which toggles selection through selectTab
 * so that at most one tab is selected, reports the topic and its new state to the listener, and
 * logs a trace event. showTopicView must run before any click, because onClick reads the topics
 * and listener it stores.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerImageLoader;
import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerUtil;
import ctrip.android.livestream.view.model.crh.card.Topic;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.business.imageloader.listener.ImageLoadListener;

import java.util.HashMap;
import java.util.List;

/**
 * 跨径荒游地图主题筛选栏
 */

public class CTCrhMapTopicView extends LinearLayout implements View.OnClickListener {

    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private LinearLayout thirdTab;
    /**
     * Set and cleared together with selectedTopic by selectTab; both are null when no tab is
     * selected.
     */
    private LinearLayout selectedTab;

    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;

    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;

    private View firstDivider;
    private View secondDivider;

    private List<Topic> topics;
    private Topic selectedTopic;

    /**
     * Looked up once from the hosting Activity, then kept for later calls.
     */
    private View anchorView;

    /**
     * Stored by showTopicView; onClick calls it with no null check, so it must be set before a tab
     * can be clicked.
     */
    private TopicSelectListener listener;

    /**
     * selected is true when the click left the tab selected, and false when the click deselected
     * it.
     */
    public interface TopicSelectListener {
        void onTopicSelected(Topic topic, boolean selected);
    }

    public CTCrhMapTopicView(Context context) {
        this(context, null);
    }

    public CTCrhMapTopicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the layout is inflated exactly once per
     * instance.
     */
    public CTCrhMapTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.commonsdk_map_topic_layout, this);
        firstTab = (LinearLayout) findViewById(R.id.clyt_tab1);
        secondTab = (LinearLayout) findViewById(R.id.clyt_tab2);
        thirdTab = (LinearLayout) findViewById(R.id.clyt_tab3);

        firstIcon = (ImageView) findViewById(R.id.iv_icon1);
        secondIcon = (ImageView) findViewById(R.id.iv_icon2);
        thirdIcon = (ImageView) findViewById(R.id.iv_icon3);

        firstName = (TextView) findViewById(R.id.tv_name1);
        secondName = (TextView) findViewById(R.id.tv_name2);
        thirdName = (TextView) findViewById(R.id.tv_name3);

        firstDivider = findViewById(R.id.iv_divider1);
        secondDivider = findViewById(R.id.iv_divider2);

        firstTab.setOnClickListener(CTCrhMapTopicView.this);
        secondTab.setOnClickListener(CTCrhMapTopicView.this);
        thirdTab.setOnClickListener(CTCrhMapTopicView.this);

        // Tabs start unselected, so the first click on any tab selects it.
        firstTab.setSelected(false);
        secondTab.setSelected(false);
        thirdTab.setSelected(false);
    }

    public void showTopicView(List<Topic> topics, TopicSelectListener listener) {

        // A null or empty list returns early and leaves the bar and its stored state unchanged.
        if (topics == null || topics.isEmpty()) {
            return;
        }

        // The cast requires the view's context to be an Activity, or it throws ClassCastException.
        if(anchorView == null){
            anchorView = ((Activity) getContext()).findViewById(R.id.map_view);
        }

        if(topics.size() < 3){
            firstTab.setBackgroundResource(R.drawable.commonsdk_crh_map_first_topic_bg);
            secondTab.setBackgroundResource(R.drawable.commonsdk_crh_map_middle_topic_bg);
        }

        // The topics field is assigned before preloadIcons, which reads that field and not the
        // parameter.
        this.listener = listener;
        this.topics = topics;
        preloadIcons();

        int count = topics.size();

        // Two topics hide the third tab and the second divider. Any other count, including more
        // than three, falls to the last branch and shows only the first tab.
        if (count == 3) {
            Topic topic1 = topics.get(0);
            loadIcon(topic1.getTopicIconUrl(), firstIcon);
            firstName.setText(topic1.getTopicName());

            Topic topic2 = topics.get(1);
            loadIcon(topic2.getTopicIconUrl(), secondIcon);
            secondName.setText(topic2.getTopicName());

            Topic topic3 = topics.get(2);
            loadIcon(topic3.getTopicIconUrl(), thirdIcon);
            thirdName.setText(topic3.getTopicName());
        } else if (count == 2) {
            thirdTab.setVisibility(GONE);
            secondDivider.setVisibility(GONE);

            Topic topic1 = topics.get(0);
            loadIcon(topic1.getTopicIconUrl(), firstIcon);
            firstName.setText(topic1.getTopicName());

            Topic topic2 = topics.get(1);
            loadIcon(topic2.getTopicIconUrl(), secondIcon);
            secondName.setText(topic2.getTopicName());
        } else {
            secondTab.setVisibility(GONE);
            thirdTab.setVisibility(GONE);
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);

            Topic topic1 = topics.get(0);
            loadIcon(topic1.getTopicIconUrl(), firstIcon);
            firstName.setText(topic1.getTopicName());
        }
    }

    /**
     * For each topic, queues downloads of its POI and station icon URLs into the CRH download
     * directory. These icons are separate from the tab icons shown in this bar.
     */
    private void preloadIcons() {
        if (topics != null) {
            for (Topic topic : topics) {
                CTLiveSimplePlayerImageLoader.getInstance().downloadBitmap(topic.getPoiIconUrl(), CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH);
                CTLiveSimplePlayerImageLoader.getInstance().downloadBitmap(topic.getStationIconUrl(), CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH);
            }
        }
    }

    @Override
    public void onClick(View v) {
        LinearLayout clickedTab = null;
        // The 1-based tab position, used only in the trace map.
        int postion = 1;
        // Rapid repeat clicks return here before any toggle, callback or trace happens.
        if (CTLiveNoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        int i = v.getId();
        Topic topic = null;
        if (i == R.id.clyt_tab1) {
            postion = 1;
            clickedTab = firstTab;
            topic = topics.get(0);
            selectTab(topic, firstTab);
            // isSelected is read after selectTab, so the listener gets the tab's new state.
            listener.onTopicSelected(topic, firstTab.isSelected());
        } else if (i == R.id.clyt_tab2) {
            postion = 2;
            clickedTab = secondTab;
            topic = topics.get(1);
            selectTab(topic, secondTab);
            listener.onTopicSelected(topic, secondTab.isSelected());
        } else if (i == R.id.clyt_tab3) {
            postion = 3;
            clickedTab = thirdTab;
            topic = topics.get(2);
            selectTab(topic, thirdTab);
            listener.onTopicSelected(topic, thirdTab.isSelected());
        }
        if (topic != null) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put("postion", String.valueOf(postion));
            tagMap.put("topicid", String.valueOf(topic.getTopicType()));
            // Gives 0 when the click left the tab selected and 1 when it deselected it. For
            // example, a first click on the second tab logs postion 2 and toptype 0. The null
            // fallback cannot be reached when topic is non-null.
            tagMap.put("toptype", String.valueOf(clickedTab == null ? 0 : clickedTab.isSelected() ? 0 : 1));
            tagMap.put("topicname", topic.getTopicName());
            CTLiveTraceUtil.logTrace("c_crh_home_topicfilter", tagMap);
        }
    }

    /**
     * Acts as a toggle. If tab1 is selected and tab2 is clicked, tab1 is cleared and tab2 becomes
     * selected. Clicking tab2 again clears it, leaving no tab selected.
     */
    private void selectTab(Topic topic, LinearLayout tab) {
        if (tab.isSelected()) {
            tab.setSelected(false);
            selectedTab = null;
            selectedTopic = null;
        } else {
            if (selectedTab != null && selectedTopic != null) {
                selectedTab.setSelected(false);
            }
            tab.setSelected(true);
            selectedTab = tab;
            selectedTopic = topic;
        }
    }

    /**
     * Shows the default placeholder while loading and on failure, then swaps in the bitmap on
     * success. Each callback writes to the captured imageView, not to its view argument.
     */
    private void loadIcon(String url, final ImageView imageView) {
        CTLiveImageLoader.loadImage(url, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String s, ImageView view) {
                imageView.setImageResource(R.drawable.commonsdk_ic_photo_default_simple);
            }

            @Override
            public void onLoadingFailed(String s, ImageView view, Throwable throwable) {
                imageView.setImageResource(R.drawable.commonsdk_ic_photo_default_simple);
            }

            @Override
            public void onLoadingComplete(String s, ImageView view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
