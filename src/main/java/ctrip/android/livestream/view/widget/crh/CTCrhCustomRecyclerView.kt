/*
 * A RecyclerView that sizes itself from its nearest CTCrhCustomCardView ancestor and registers
 * itself with that ancestor when attached to a window. On each global layout pass it walks up the
 * parent chain and sets its height to that ancestor's measured height minus MIN_OFFSET minus a 54
 * dp offset. Scroll events reach the view's one internal composite listener, which forwards them
 * to its own list.
 */
package ctrip.android.livestream.view.widget.crh

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewParent
import android.view.ViewTreeObserver
import ctrip.android.livestream.view.utli.CTLiveUtils

class CTCrhCustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    // 用组合模式管理滚动监听
    private val compositeScrollListener = CompositeScrollListener()

    init {
        // 设置内部的代理滚动监听器
        super.addOnScrollListener(compositeScrollListener)

        // 根据父布局 CTCrhCustomCardView 的高度调整自身高度
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{

            override fun onGlobalLayout() {
                val params = getLayoutParams()
                var parent: ViewParent? = getParent()
                while (parent != null) {
                    if (parent !is CTCrhCustomCardView) {
                        parent = parent.getParent()
                        continue
                    }
                    val target = parent.getMeasuredHeight() - parent.MIN_OFFSET
                    val offset = CTLiveUtils.dp2px(context,54)
                    // Example: ancestor measured 900, MIN_OFFSET 100, offset 150 gives target 800
                    // and height 650; on the next pass 650 + 150 equals 800, so it returns early
                    // and the relayout cycle stops.
                    if(params.height + offset == target){
                        return
                    }
                    params.height = target - offset
                    break
                }
                // When no CTCrhCustomCardView ancestor exists, the loop ends with parent null and
                // the unchanged params are applied again.
                setLayoutParams(params)
            }

        })
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 遍历父布局，找到 CTCrhCustomCardView
        var parent: ViewParent? = getParent()
        // Only the nearest matching ancestor gets this view; the loop stops at the first match.
        while (parent != null) {
            if (parent is CTCrhCustomCardView) {
                parent.setAssociatedRecyclerView(this)
                break
            }
            parent = parent.getParent()
        }
    }

    /**
     * 内部滚动监听组合类，管理多个滚动监听
     */
    private class CompositeScrollListener : OnScrollListener() {
        private val listeners = mutableListOf<OnScrollListener>()

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            // 复制列表防止并发修改
            val tempList = listeners.toList()
            tempList.forEach { it.onScrollStateChanged(recyclerView, newState) }
        }

        /**
         * Each listener is called in list order with the same recyclerView and deltas.
         */
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val tempList = listeners.toList()
            tempList.forEach { it.onScrolled(recyclerView, dx, dy) }
        }
    }
}
