/*
 * Sliding-up panel from the SlidingUpPanelLayout library that installs CTLiveScrollableViewHelper,
 * so that helper reports the nested list's scroll position whenever the panel decides whether to
 * drag.
 */
package ctrip.android.livestream.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 首页地图上的滑动面板：umano 的 SlidingUpPanelLayout，列表的滚动位置由 CTLiveScrollableViewHelper 计算
 */
public class CTLiveSlidingUpPanelLayout extends SlidingUpPanelLayout {

    public CTLiveSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollableViewHelper(new CTLiveScrollableViewHelper());
    }
}
