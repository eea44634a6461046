/*
 * Pager adapter that creates one blank View per tag. The ViewPager's scrolling therefore has a
 * page for each tag and can drive the indicator.
 */
package ctrip.android.livestream.view.widget.indicator.div;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.livestream.view.model.TagList;

import java.util.List;

/**
 * tag 导航条背后的 ViewPager 的适配器：每个 tag 一个空页面，只用来驱动指示器
 */
public class CTLiveIndicatorPagerAdapter extends PagerAdapter {
    /**
     * Stored as given, not copied, so insertLocalTag changes the caller's list too.
     */
    private final List<TagList> tags;

    public CTLiveIndicatorPagerAdapter(List<TagList> tags) {
        this.tags = tags;
    }

    public List<TagList> getTags() {
        return tags;
    }

    /**
     * 本地 tag 插在热门之后（导航条共用同一个列表）
     */
    public void insertLocalTag(TagList localTag) {
        // Needs a mutable list with at least one element; adding at index 1 of an empty list
        // throws IndexOutOfBoundsException.
        tags.add(1, localTag);
        // Makes the ViewPager recount its pages after the insert.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A blank page: it only gives the ViewPager something to scroll.
        View page = new View(container.getContext());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
