/*
 * Adds spacing around grid items: each item gets a bottom gap, and the side gaps alternate by
 * adapter position parity so that the outer edges get the full spacing. The spacing is converted
 * from dp to pixels once, when the decoration is built.
 */
package ctrip.android.livestream.view.activity.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.base.component.CtripBaseApplication;

/**
 * GridLayoutManager 间隔
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(int space) {
        this.spacing = CTLiveUtils.dp2px(CtripBaseApplication.getInstance(), space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // With spacing 10 px, an even item gets left 10 and right 5 and an odd item gets left 5
        // and right 10, giving 10 px between columns. In Java -1 % 2 is -1, so a view with no
        // adapter position takes the odd branch.
        if (position % 2 == 0) {
            outRect.left = spacing;
            outRect.top = 0;
            outRect.bottom = spacing;

            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.top = 0;
            outRect.bottom = spacing;

            outRect.right = spacing;
        }
    }
}
