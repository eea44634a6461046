/*
 * Holds one navigator as its only child and passes ViewPager scroll and selection events on to it.
 * Events that arrive before setNavigator are dropped.
 */
package ctrip.android.livestream.view.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * tag 导航条的容器：显示导航条，并把 ViewPager 的翻页交给它
 */
public class CTLiveMagicIndicator extends FrameLayout {
    private CTLiveCommonNavigator navigator;

    public CTLiveMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CTLiveCommonNavigator navigator) {
        // Clears any previous navigator, so only one child receives the forwarded events.
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
