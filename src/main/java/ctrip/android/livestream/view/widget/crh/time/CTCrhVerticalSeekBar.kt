/*
 * Turns SeekBar vertical by measuring and sizing it with width and height swapped, then drawing it
 * rotated by -90 degrees, so its start lies at the bottom. Touches are handled here instead of by
 * SeekBar: the y position maps to progress, and the listener stored in changeListener receives the
 * start and stop tracking calls.
 */
package ctrip.android.livestream.view.widget.crh.time

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

/**
 * 竖直的时间滑杆：进度 0（底）到 60（顶），背景经 CTCrhTimerHoleDrawable 挖出各档之间的缺口
 */
class CTCrhVerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : SeekBar(context, attrs, defStyleAttr) {

    private var changeListener: OnSeekBarChangeListener? = null
    /**
     * Wraps the background only if one exists; otherwise no holes are cut.
     */
    private val holeDrawable: CTCrhTimerHoleDrawable? = background?.let { CTCrhTimerHoleDrawable(context, it) }

    init {
        max = 60
        holeDrawable?.let { background = it }
    }

    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        changeListener = l
        super.setOnSeekBarChangeListener(l)
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // the thumb is placed along the height
        onSizeChanged(width, height, 0, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the specs swapped and then swaps the result back, so the horizontal bar is
        // measured along this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
        // The hole drawable gets the view's own unswapped rectangle as its source path.
        holeDrawable?.setSrcPath(Path().apply { addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW) })
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // After the rotation, the shift by the height brings the rotated drawing back inside the
        // view.
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // event.action is not masked, so secondary-pointer actions are ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                changeListener?.onStartTrackingTouch(this)
                progress = progressAt(event.y)
            }
            MotionEvent.ACTION_MOVE -> progress = progressAt(event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                progress = progressAt(event.y)
                changeListener?.onStopTrackingTouch(this)
            }
        }
        return true
    }

    /**
     * Inverts y against height and scales it to max; for example, height 600 and y 150 give 60 -
     * 15 = 45, while y 600 gives 0. Values outside the bar are clamped to 0..60.
     */
    private fun progressAt(y: Float): Int = (max - max * y / height).toInt().coerceIn(0, max)
}
