/*
 * Draws a wrapped drawable and punches three transparent rounded slots into it, stacked vertically
 * at fixed offsets. The content is drawn into an offscreen layer, and the slot shapes are then
 * drawn there with a CLEAR transfer mode. Holes are drawn only while srcPath is non-null and
 * non-empty; otherwise the inner drawable is drawn unchanged.
 */
package ctrip.android.livestream.view.widget.crh.time

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable

import ctrip.android.livestream.view.utli.CTLiveUtils

class CTCrhTimerHoleDrawable(var context: Context, var innerDrawable: Drawable) : Drawable() {


    private val srcPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Starts as an empty Path, so no holes are drawn until setSrcPath supplies a non-empty one.
     */
    private var srcPath: Path? = Path()

    //遮罩距离左边框宽度
    private var maskLeft = 20

    //遮罩距离顶部宽度
    private var maskTop = 37

    //遮罩单个宽度
    private var maskWidth = 4

    //遮罩单个高度
    private var maskHeight = 28

    //遮罩点点间距
    private var mastSpace = 30

    /**
     * Turns the dp defaults into pixels once, so every later geometry use is in pixels.
     */
    init {
        srcPaint.color = Color.WHITE
        maskLeft = CTLiveUtils.dp2px(context, maskLeft.toFloat())
        maskTop = CTLiveUtils.dp2px(context, maskTop.toFloat())
        maskWidth = CTLiveUtils.dp2px(context, maskWidth.toFloat())
        maskHeight = CTLiveUtils.dp2px(context, maskHeight.toFloat())
        mastSpace = CTLiveUtils.dp2px(context, mastSpace.toFloat())
    }

    /**
     * draw resets and refills this same Path object.
     */
    fun setSrcPath(srcPath: Path) {
        this.srcPath = srcPath
    }

    @SuppressLint("CanvasSize")
    override fun draw(canvas: Canvas?) {
        innerDrawable.bounds = bounds
        // Without a usable path, no layer is created and no holes are drawn.
        if (srcPath == null || srcPath!!.isEmpty) {
            innerDrawable.draw(canvas)
            return
        }
        // The offscreen layer confines CLEAR to this drawable's pixels rather than whatever lies
        // beneath it on the canvas.
        val saveCount =
                canvas!!.saveLayer(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat(), srcPaint, Canvas.ALL_SAVE_FLAG)
        //绘制外层内容
        innerDrawable.draw(canvas)

        //设置清空模式
        srcPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Each rect is added to the same path, so every drawPath call clears all slots added so
        // far.
        srcPath!!.reset()

        // With maskTop 74, maskHeight 56 and mastSpace 60 px, the slots span 74–130, 190–246 and
        // 306–362.
        val topRect = RectF(maskLeft.toFloat(), maskTop.toFloat(), (maskLeft + maskWidth).toFloat(),
                (maskTop + maskHeight).toFloat())
        //绘制第一个圆角矩形
        srcPath!!.addRoundRect(topRect, maskWidth.toFloat(), maskWidth.toFloat(), Path.Direction.CCW)
        canvas.drawPath(srcPath!!, srcPaint)

        val middleRect = RectF(maskLeft.toFloat(), (topRect.bottom + mastSpace), (maskLeft + maskWidth).toFloat(), (topRect.bottom + mastSpace + maskHeight).toFloat())
        //绘制第二个圆角矩形
        srcPath!!.addRoundRect(middleRect, maskWidth.toFloat(), maskWidth.toFloat(), Path.Direction.CCW)
        canvas.drawPath(srcPath!!, srcPaint)

        val bottomRect = RectF(maskLeft.toFloat(), (middleRect.bottom + mastSpace), (maskLeft + maskWidth).toFloat(), (middleRect.bottom + mastSpace + maskHeight).toFloat())
        //绘制第三个圆角矩形
        srcPath!!.addRoundRect(bottomRect, maskWidth.toFloat(), maskWidth.toFloat(), Path.Direction.CCW)
        canvas.drawPath(srcPath!!, srcPaint)

        //清除 Xfermode 设置，否则可能会影响其他绘制操作。
        srcPaint.xfermode = null
        // Composites the layer, with its holes, back onto the canvas.
        canvas.restoreToCount(saveCount)
    }

    /**
     * Alpha and color filter are applied to the wrapped drawable only.
     */
    override fun setAlpha(alpha: Int) {
        innerDrawable.alpha = alpha
    }

    override fun getOpacity(): Int {
        return innerDrawable.opacity
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        innerDrawable.colorFilter = colorFilter
    }
}
