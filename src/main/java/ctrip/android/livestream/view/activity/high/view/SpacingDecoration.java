/*
 * Adds horizontal spacing around RecyclerView items. The dp value is converted to pixels once
 * through the application context, and each item gets that many pixels on its left and right, with
 * zero top and bottom. Two neighbouring items are therefore separated by twice the converted
 * value.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.base.component.CtripBaseApplication;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(int spacingDp) {
        this.spacing = CTLiveUtils.dp2px(CtripBaseApplication.getInstance(), spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.right = spacing;
    }
}
