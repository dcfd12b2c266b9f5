/*
 * Gives every item space on its left, and the last item space on its right as well, so both ends
 * and each gap get space.
 */
package com.veldalin.jiuliao.common.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：首尾两端与相邻两项之间都留 space（px）
 */
class HorizontalItemDecoration4(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position get no offsets.
        if (position < 0) return
        outRect.left = space
        if (position == state.itemCount - 1) {
            outRect.right = space
        }
    }
}
