/*
 * Page transformer that shifts each page sideways in proportion to its distance from the current
 * page, opening a gap between neighbours.
 */
package ctrip.android.livestream.view.widget.picbanner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图翻页：相邻两页之间留出 pageMargin 的间距
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {
    private final int mPageMargin;

    public BannerPageTransformer(int pageMargin) {
        mPageMargin = pageMargin;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is 0 for the current page and ±1 for its neighbours; with a margin of 20, the
        // right neighbour moves 20 px right and the left one 20 px left.
        page.setTranslationX(position * mPageMargin);
    }
}
