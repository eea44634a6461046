/*
 * Draws a filled, anti-aliased circle in a settable colour at 70% opacity, sized by the view's
 * width, plus a dp-to-pixel helper.
 */
package ctrip.android.livestream.view.widget.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class LiveHomeTransCircleView extends View {

    private final Context context;
    private int colorBackground;

    public LiveHomeTransCircleView(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LiveHomeTransCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        colorBackground = Color.RED;
        setAlpha(0.7f);
    }

    /**
     * invalidate makes the new colour appear on the next draw.
     */
    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical centre also uses the width, so the circle sits flush at the top of a view
        // that is taller than it is wide.
        int center = getWidth() / 2;
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(colorBackground);
        canvas.drawCircle(center, center, getWidth() / 2, mPaint);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }
}
