/*
 * Drives paging for a RecyclerView: on each downward scroll it calls the subclass's loadMore when
 * the end is near, so loadMore can fire repeatedly and must ignore duplicate requests itself.
 */
package ctrip.android.livestream.view.activity.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class HomeScrollListener extends RecyclerView.OnScrollListener {
  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    if (dy > 0) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = gridLayoutManager.getItemCount();
        // A grid loads when four or fewer items remain past the last visible one; for example, 20
        // items with position 16 visible gives 4, which loads.
        if (totalItemCount - lastVisiblePos <= 4) {
          loadMore(recyclerView);
        }
      } else {
        loadMore(recyclerView);
      }
    }
  }

  public abstract void loadMore(RecyclerView recyclerView);
}
