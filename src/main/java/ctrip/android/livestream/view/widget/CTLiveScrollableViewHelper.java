/*
 * Measures, in pixels, how far a scrollable view sits from one of its content edges, overriding
 * the sliding panel library's helper. With isSlideToBottom true it returns the distance scrolled
 * from the top; with false it returns the content still hidden below the viewport. ScrollView uses
 * real scroll offsets, while ListView and RecyclerView estimate from visible children, assuming
 * every item matches one child's height. Null, unsupported or childless views yield 0.
 */
package ctrip.android.livestream.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sothree.slidinguppanel.ScrollableViewHelper;

public class CTLiveScrollableViewHelper extends ScrollableViewHelper {
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlideToBottom) {
        if (scrollableView == null) {
            return 0;
        } else if (scrollableView instanceof ScrollView) {
            if (isSlideToBottom) {
                return ((ScrollView) scrollableView).getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View contentView = scrollView.getChildAt(0);
                // Content bottom minus the viewport's bottom edge is what remains below, e.g.
                // content 2000 tall, view 800, scrollY 500 gives 700.
                return contentView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            }
        } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
            ListView listView = (ListView) scrollableView;
            if (listView.getAdapter() == null) {
                return 0;
            }
            if (isSlideToBottom) {
                View c0 = listView.getChildAt(0);
                // Rows above count as the first row's height: position 3, rows 100 tall, top -40
                // gives 340.
                return listView.getFirstVisiblePosition() * c0.getHeight() - c0.getTop();
            } else {
                View cLast = listView.getChildAt(listView.getChildCount() - 1);
                // Unseen rows after the last visible one, each taken as tall as that row.
                int offSet = (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * cLast.getHeight();
                return cLast.getBottom() + offSet - listView.getBottom();
            }
        } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (recyclerView.getAdapter() == null) {
                return 0;
            }
            if (isSlideToBottom) {
                View c0 = recyclerView.getChildAt(0);
                // Decorated height and top are used so item decorations count toward the estimate.
                return recyclerView.getChildLayoutPosition(c0) * layoutManager.getDecoratedMeasuredHeight(c0) - layoutManager.getDecoratedTop(c0);
            } else {
                View cLast = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                // height of the items below the last visible child
                int offSet = (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(cLast) - 1) * layoutManager.getDecoratedMeasuredHeight(cLast);
                return layoutManager.getDecoratedBottom(cLast) + offSet - recyclerView.getBottom();
            }
        }
        // Reached for other view types or for a ListView or RecyclerView with no children.
        return 0;
    }
}
