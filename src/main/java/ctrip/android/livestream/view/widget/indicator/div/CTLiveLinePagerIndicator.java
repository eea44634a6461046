/*
 * Draws a rounded bar along the bottom edge under the titles. The navigator supplies title
 * rectangles through onPositionDataProvide, and the ViewPager supplies the page and fraction
 * through onPageScrolled. onDraw interpolates the bar's centre, its width in MODE_WRAP_CONTENT,
 * and its colour between the current title and the next.
 */
package ctrip.android.livestream.view.widget.indicator.div;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import ctrip.android.livestream.view.widget.indicator.ArgbEvaluatorHolder;
import ctrip.android.livestream.view.widget.indicator.CTLiveIPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 标题下方的圆角横线，随翻页在两个标题之间移动并渐变颜色
 */
public class CTLiveLinePagerIndicator extends View implements CTLiveIPagerIndicator {
    /** 线宽跟随标题宽度 */
    public static final int MODE_WRAP_CONTENT = 1;
    /** 线宽固定为 lineWidth */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode = MODE_WRAP_CONTENT;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * Cycled by page index, so fewer colours than pages repeat.
     */
    private List<Integer> colors;
    private List<Rect> positions;
    private int position;
    private float positionOffset;

    public CTLiveLinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Like the other setters, this one does not redraw; the value takes effect on the next draw.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titlePositions) {
        this.positions = titlePositions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indices are clamped to the last title, so on the last page the bar stays under it
        // instead of reading past the list.
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Example: centres 150 and 250, widths 100 and 120, offset 0.5 give centre 200 and, in
        // wrap mode, width 110.
        float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
        float width = mode == MODE_EXACTLY ? lineWidth : current.width() + (next.width() - current.width()) * positionOffset;
        // The bar's bottom sits on the view's bottom edge, and it is lineHeight tall.
        lineRect.set(center - width / 2, getHeight() - lineHeight, center + width / 2, getHeight());
        if (colors != null && !colors.isEmpty()) {
            // With 3 colours, position 4 blends from colour 1 toward colour 2.
            int currentColor = colors.get(position % colors.size());
            int nextColor = colors.get((position + 1) % colors.size());
            paint.setColor(ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor));
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
