/*
 * Contract for the indicator under the navigator's titles: it receives ViewPager scroll positions
 * and, after each navigator layout, the title rectangles.
 */
package ctrip.android.livestream.view.widget.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * 标题下方跟随 ViewPager 滑动的指示器
 */
public interface CTLiveIPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 各标题在导航条中的位置
     */
    void onPositionDataProvide(List<Rect> titlePositions);
}
