/*
 * Draws a sine wave that keeps scrolling as long as the view is drawn. The band from the top down
 * to waveHeight is filled under the curve with a pale vertical gradient, and the rest of the view
 * below it with a rectangle fading to white. Each onDraw builds the curve from the current phase,
 * posts the next redraw 25 ms later and moves the phase on by phaseSpeed degrees. onMeasure stores
 * the exact width and height in viewWidth and viewHeight, which onDraw uses for sampling and
 * sizing.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.livestream.R;

public class CTCrhWaveView extends View {

    private Paint paint;
    private Path path;

    // 波纹步幅，越小波纹越细
    private int stepWidth = 20;
    // 波纹高度
    private int waveHeight;
    // 波纹个数
    private double waveCount;
    // 控件宽度
    private int viewWidth = 0;
    // 控件高度
    private int viewHeight = 0;
    // 波纹起始相位角度
    private double phase;
    // 每次移动相位角度
    private int phaseSpeed = -2;


    public CTCrhWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CTCrhWaveView);
        readAttributes(context, arr);
        arr.recycle();

    }

    public CTCrhWaveView(Context context){
        this(context, null);
    }

    public CTCrhWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, TypedArray arr) {
        phaseSpeed = arr.getInt(R.styleable.CTCrhWaveView_phaseSpeed, -2);
        waveHeight = arr.getInt(R.styleable.CTCrhWaveView_waveHeight, 30);
        waveCount = arr.getFloat(R.styleable.CTCrhWaveView_waves, 0.75f);
        // Turns the start angle from degrees to radians and shifts it by -π/2. With the default 0
        // the phase is -π/2, so sin gives -1 at x = 0 and the curve starts at y = 0, the top of
        // the band.
        phase = arr.getInt(R.styleable.CTCrhWaveView_startPhase, 0) * Math.PI / 180 + - Math.PI / 2;
        // 基本路径画笔

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The SuppressLint tag silences the lint warning about allocating objects in onDraw, which
     * this method does on every frame with a new Path and two gradients.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 重置path
        path = new Path();
        // 波纹基线


        int waveBaseY = waveHeight;
        // 将波纹的尾端移到原点
        double shiftX = 0;
        path.moveTo((float) shiftX, waveBaseY);

        // Samples every stepWidth pixels. x maps 0..viewWidth onto 0..2π, so waveCount is the
        // number of full periods across the view, 0.75 by default.
        for (int currentX = 0; currentX <= viewWidth; currentX += stepWidth) {
            double x = currentX * 1.0f / viewWidth * Math.PI * 2;
            // 波纹的Y坐标
            double deltaY = (waveHeight / 2) * Math.sin(waveCount * x + phase);

            // waveHeight / 2 is integer division; with waveHeight 30 the amplitude is 15 and y
            // runs from 0 to 30.
            path.lineTo(currentX , (float) deltaY + (waveHeight / 2));
        }

        // Ends the curve on the baseline at the right edge, which also covers the case where the
        // last sample stopped short because viewWidth is not a multiple of stepWidth; filling
        // closes the path back to its start point.
        path.lineTo(viewWidth, waveHeight);

        LinearGradient gradient = new LinearGradient(0, 0, 0, waveHeight, new int[]{
                Color.parseColor("#E9F5FF"), Color.parseColor("#EDF7FF")}, null, Shader.TileMode.CLAMP);
        paint.setAlpha(125);
        paint.setShader(gradient);
        canvas.drawPath(path, paint);

        LinearGradient linearGradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{
                Color.parseColor("#E9F5FF"), Color.parseColor("#ffffff")}, null, Shader.TileMode.CLAMP);
        paint.setAlpha(125);
        paint.setShader(linearGradient);
        canvas.drawRect(0, waveHeight, viewWidth, viewHeight, paint);

        // 每25毫秒刷新一次界面
        postInvalidateDelayed(25);

        // 增大偏移量
        advancePhase();
    }

    private void advancePhase() {
        // With the default of -2 degrees per frame, the phase drops by about 0.035 rad on each
        // redraw.
        phase += 1.0f * phaseSpeed * Math.PI / 180;

        // 一个周期之后相位复位
        if (phase > Math.PI * 2) {
            // Wraps after a full turn. Starting from the default -90° and moving -2° per frame,
            // the phase reaches -362° after 136 frames and is moved back to -2°.
            phase -= Math.PI * 2;
        } else if (phase < -Math.PI * 2) {
            phase += Math.PI * 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY stores the given size for onDraw. AT_MOST reuses the last stored value, which is
        // 0 until an EXACTLY pass has happened, and UNSPECIFIED leaves the size at 0.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = 0;
        if(widthSpecMode == MeasureSpec.EXACTLY){
            width = MeasureSpec.getSize(widthMeasureSpec);
            viewWidth = width;
        }else if(widthSpecMode == MeasureSpec.AT_MOST){
            width = viewWidth;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        if(heightSpecMode == MeasureSpec.EXACTLY){
            height = MeasureSpec.getSize(heightMeasureSpec);
            viewHeight = height;
        }else if(heightSpecMode == MeasureSpec.AT_MOST){
            height = viewHeight;
        }

        setMeasuredDimension(width, height);
    }
}
