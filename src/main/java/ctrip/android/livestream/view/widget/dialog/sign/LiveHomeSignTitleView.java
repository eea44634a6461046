/*
 * Custom view that paints a colored title tab over its normal drawing. The tab is a rectangle
 * covering all but the bottom 20 pixels, with a curved bottom edge beneath it. The color comes
 * from LiveHomeSignHelper.convertColor using the isSigned and dayNo fields. The setters only store
 * state and do not redraw, so new values appear on the next draw pass.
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

public class LiveHomeSignTitleView extends View {

    private int dayNo;

    /**
     * Corner radii in pairs for top-left, top-right, bottom-right and bottom-left; only the top
     * two corners are rounded, by 10 pixels each.
     */
    private float normalRadius[] = new float[]{10,10,10,10,0,0,0,0};

    private boolean isPress = false;

    private boolean isSigned;



    public LiveHomeSignTitleView(Context context) {
        super(context);
    }

    public LiveHomeSignTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHomeSignTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDayNo(int dayNo){
        this.dayNo = dayNo;
    }

    public void setPress(boolean press) {
        isPress = press;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    /**
     * Paints after super.draw, so the tab sits on top of the background. The curve runs from (0,
     * h-20) to (w, h-20), with both control points on the bottom edge. Its lowest point is
     * therefore h-5: at a height of 60, the rectangle ends at 40 and the curve dips to 55. All
     * offsets are raw pixels rather than dp.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        //底部弧线，上方再叠加矩形
        Path path = new Path();
        path.moveTo(0, height-20);
        path.cubicTo(20,height, width-20, height,width,height-20);

        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setColor(LiveHomeSignHelper.convertColor(isSigned,dayNo));
        RectF rectF = new RectF(0,0,width,height-20);
        // Pressed tabs use square corners; all others use normalRadius to round the top corners.
        if(isPress){
            path.addRect(rectF, Path.Direction.CW);
        }else{
            path.addRoundRect(rectF,normalRadius, Path.Direction.CW);
        }
        //绘制路径
        canvas.drawPath(path, paint);
    }
}
