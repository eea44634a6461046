/*
 * Measures vertical scroll distance in pixels for ScrollView, ListView and RecyclerView. With
 * isSlideToBottom true it returns how far the content is scrolled from its top, and with false how
 * much content is left below the visible area. For the two list types, items off screen are
 * estimated from the height of a single visible child, so rows of mixed height give approximate
 * values. A null view, an empty list, a missing adapter or any other view type yields 0.
 */
package ctrip.android.livestream.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollableViewHelper {

  public int getScrollableViewScrollPosition(View scrollableView, boolean isSlideToBottom) {
    if (scrollableView == null) {
      return 0;
    } else if (scrollableView instanceof ScrollView) {
      if (isSlideToBottom) {
        return scrollableView.getScrollY();
      } else {
        ScrollView sv = (ScrollView)scrollableView;
        View scrollContentView = sv.getChildAt(0);
        // The distance left is the content bottom minus the bottom edge of the viewport. For
        // example, a content bottom of 2000, a height of 800 and scrollY 500 leave 700.
        return scrollContentView.getBottom() - (sv.getHeight() + sv.getScrollY());
      }
    } else if (scrollableView instanceof ListView) {
      ListView listView = (ListView)scrollableView;
      if (listView.getChildCount() <= 0) return 0;

      if (listView.getAdapter() == null) {
        return 0;
      }
      if (isSlideToBottom) {
        View c0 = listView.getChildAt(0);
        // The rows above are counted at the first child's height, plus the part of that child
        // scrolled off. For example, position 3, height 100 and top -40 give 340.
        return listView.getFirstVisiblePosition() * c0.getHeight() - c0.getTop();
      } else {
        View c0 = listView.getChildAt(listView.getChildCount() - 1);
        int hiddenBottomItemCount = listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1;
        // The hidden rows below are counted at the last child's height, plus whatever part of that
        // child extends past the list bottom.
        return hiddenBottomItemCount * c0.getHeight() + c0.getBottom() - listView.getBottom();
      }
    } else if (scrollableView instanceof RecyclerView) {
      RecyclerView rv = (RecyclerView)scrollableView;
      if (rv.getChildCount() <= 0) return 0;

      RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
      if (rv.getAdapter() == null) {
        return 0;
      }
      if (isSlideToBottom) {
        View firstChild = rv.getChildAt(0);
        // Decorated sizes include item decorations, so spacing between rows counts toward the
        // distance.
        return rv.getChildLayoutPosition(firstChild) * layoutManager.getDecoratedMeasuredHeight(firstChild) - layoutManager.getDecoratedTop(firstChild);
      } else {
        View lastChild = rv.getChildAt(rv.getChildCount() - 1);
        int hiddenBottomItemCount = rv.getAdapter().getItemCount() - rv.getChildLayoutPosition(lastChild) - 1;
        return hiddenBottomItemCount * layoutManager.getDecoratedMeasuredHeight(lastChild) + layoutManager.getDecoratedBottom(lastChild) - rv.getBottom();
      }
    } else {
      // Other view types are not measured.
      return 0;
    }
  }
}
