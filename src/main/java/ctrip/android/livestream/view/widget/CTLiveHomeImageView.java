/*
 * Keeps a fixed 165:210 width-to-height ratio. It takes the width the parent offers and computes
 * the height from it, ignoring the height spec and the image's own size.
 */
package ctrip.android.livestream.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CTLiveHomeImageView extends ImageView {
    private static final int defaultWidth = 165;
    private static final int defaultHeight = 210;

    public CTLiveHomeImageView(Context context) {
        super(context);
    }

    public CTLiveHomeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTLiveHomeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 330 px the height is 330 * 210 / 165 = 420 px. Multiplying first keeps
        // precision, and integer division truncates any remainder.
        int layoutHeight = (widthSize * defaultHeight) / defaultWidth;
        setMeasuredDimension(widthSize, layoutHeight);
    }
}
