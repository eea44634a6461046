/*
 * Adds horizontal gaps around a RecyclerView's items: 15dp before the first item, 3dp after the
 * last item, and no offset for any other item. The pixel sizes are computed once at construction,
 * and getItemOffsets picks the case from the view's adapter position and the adapter's item count.
 */
package ctrip.android.livestream.view.activity.crh.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import ctrip.android.livestream.view.utli.CTLiveUtils

/**
 * 首项左侧、末项右侧留白
 */
class ItemSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    private val START_SPACING: Int
    private val END_SPACING: Int

    init {
        // Values are converted to pixels once here, so each layout pass only assigns these stored
        // numbers.
        START_SPACING = CTLiveUtils.dp2px(context, 15)
        END_SPACING = CTLiveUtils.dp2px(context, 3)
    }

    override fun getItemOffsets(
        outRect: Rect?,
        view: View?,
        parent: RecyclerView?,
        state: RecyclerView.State?
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent?.getChildAdapterPosition(view) ?: 0
        val itemCount = parent?.adapter?.itemCount ?: 0
        val count = itemCount - 1
        // With a single item, position 0 also equals count 0, so this branch wins and only the
        // left gap is applied.
        if (itemPosition == 0) {
            outRect?.left = START_SPACING
            outRect?.top = 0
            outRect?.bottom = 0
            outRect?.right = 0
        } else if (itemPosition == count) {
            outRect?.left = 0
            outRect?.top = 0
            outRect?.bottom = 0
            outRect?.right = END_SPACING
        } else {
            outRect?.left = 0
            outRect?.top = 0
            outRect?.bottom = 0
            outRect?.right = 0
        }
    }
}
