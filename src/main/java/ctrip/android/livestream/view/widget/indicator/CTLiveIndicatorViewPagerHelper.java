/*
 * Connects a ViewPager to a CTLiveMagicIndicator through a page-change listener that forwards
 * scroll offsets and selections and ignores scroll-state changes. Each call adds another listener,
 * so binding the same pair twice forwards every event twice.
 */
package ctrip.android.livestream.view.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * 让指示器跟随 ViewPager 翻页
 */
public class CTLiveIndicatorViewPagerHelper {

    public static void bind(final CTLiveMagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
