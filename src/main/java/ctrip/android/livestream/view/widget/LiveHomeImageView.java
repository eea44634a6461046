/*
 * An image view that rounds its corners with no border and always sizes itself to a fixed 165:210
 * width-to-height ratio.
 */
package ctrip.android.livestream.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.livestream.view.widget.rect.LiveRectImageView;

/**
 * 首页图片展示view
 */
public class LiveHomeImageView extends LiveRectImageView {

    private static final int defaultWidth = 165;
    private static final int defaultHeight = 210;

    public LiveHomeImageView(Context context) {
        super(context);
        init();
    }

    public LiveHomeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveHomeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by every constructor, so inflated and code-built views get the same styling.
     */
    private void init() {
        setCornerRadius(5);
        setBorderWidth(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and the height comes from the width. With integer division, a
        // width of 330 gives 330 * 210 / 165 = 420.
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * defaultHeight / defaultWidth);
    }
}
