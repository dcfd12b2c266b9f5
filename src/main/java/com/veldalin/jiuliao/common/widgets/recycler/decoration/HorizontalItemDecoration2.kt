/*
 * Gives the first item edgeSpace on its left, every later item space on its left, and the last
 * item edgeSpace on its right.
 */
package com.veldalin.jiuliao.common.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：首项左边与末项右边留 edgeSpace，相邻两项之间留 space（px）
 */
class HorizontalItemDecoration2(private val edgeSpace: Int, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position (-1) get no offsets.
        if (position < 0) return
        outRect.left = if (position == 0) edgeSpace else space
        // With a single item, position 0 is also itemCount - 1, so that item gets edgeSpace on
        // both sides.
        if (position == state.itemCount - 1) {
            outRect.right = edgeSpace
        }
    }
}
