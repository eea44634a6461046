/*
 * Paints a coloured title strip for a sign-in day: a rectangle whose bottom edge curves down into
 * the last 20 pixels of the view. The fill colour comes from CTLiveHomeSignHelper using the signed
 * flag and day number. Pressed mode squares the top corners. The setters only store values, and
 * draw reads them on its next pass.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CTLiveHomeSignTitleView extends View {
    /**
     * Corner radii as x/y pairs for top-left, top-right, bottom-right and bottom-left: 10 px on
     * the two top corners and square bottom corners.
     */
    private float[] normalRadius = {10, 10, 10, 10, 0, 0, 0, 0};
    private int dayNo;
    private boolean isPress = false;
    private boolean isSigned;

    public CTLiveHomeSignTitleView(Context context) {
        super(context);
    }

    public CTLiveHomeSignTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTLiveHomeSignTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDayNo(int dayNo) {
        this.dayNo = dayNo;
    }

    public void setPress(boolean press) {
        isPress = press;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        Path path = new Path();
        path.moveTo(0, height - 20);
        // The curve runs from the left to the right edge at height-20, with control points at the
        // bottom edge. With height 60 it starts and ends at y=40 and sags toward y=60.
        path.cubicTo(20, height, width - 20, height, width, height - 20);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(CTLiveHomeSignHelper.convertColor(isSigned, dayNo));

        // The rectangle stops 20 px above the bottom, leaving that strip for the curve, so the two
        // shapes meet at height-20.
        RectF rect = new RectF(0, 0, width, height - 20);
        if (isPress) {
            path.addRect(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, normalRadius, Path.Direction.CW);
        }

        // Curve and rectangle share one path and one paint, which fills by default, so they render
        // as a single shape in one colour.
        canvas.drawPath(path, paint);
    }
}
