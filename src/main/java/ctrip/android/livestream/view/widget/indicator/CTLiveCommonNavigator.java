/*
 * Builds a horizontally scrolling row of titles from an adapter, with the adapter's indicator laid
 * over the row. setAdapter subscribes an observer, so every notifyDataSetChanged rebuilds the
 * whole hierarchy through init. onLayout passes the title rectangles to the indicator. ViewPager
 * events arrive through onPageScrolled and onPageSelected: the indicator moves with the first, and
 * the titles restyle on the second.
 */
package ctrip.android.livestream.view.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标题导航条：适配器给出的标题排成一行，指示器画在标题下方
 */
public class CTLiveCommonNavigator extends FrameLayout {
    private CTLiveCommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private CTLiveIPagerIndicator indicator;
    /**
     * Remembered even before titles exist, so init can reapply the selection after each rebuild.
     */
    private int selectedIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CTLiveCommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CTLiveCommonNavigatorAdapter adapter) {
        // Unsubscribes from the previous adapter so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        init();
    }

    private void init() {
        removeAllViews();
        Context context = getContext();
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // The titles and the indicator share this frame, both at its origin; the indicator fills
        // it, so it spans the full width of the title row.
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Title views must also be Views, since they are cast to View to be added.
            titleContainer.addView((View) adapter.getTitleView(context, i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(context);
        content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clamps the remembered index to the new count; for example, 5 with 3 titles becomes 2,
        // and an empty adapter gives 0, which styles nothing.
        onPageSelected(Math.min(selectedIndex, Math.max(0, count - 1)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // The rectangles are in the title row's coordinates, which match the indicator's because
        // both sit at the same origin; the list is rebuilt on every layout.
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            positions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        indicator.onPositionDataProvide(positions);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Selects exactly one title and deselects the rest; an out-of-range position deselects all.
     */
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            CTLiveIPagerTitleView title = (CTLiveIPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}
