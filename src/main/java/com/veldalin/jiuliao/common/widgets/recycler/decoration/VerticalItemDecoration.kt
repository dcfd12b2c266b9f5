/*
 * Puts space pixels above each item after the first, so gaps appear only between neighbours in a
 * vertical list.
 */
package com.veldalin.jiuliao.common.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向列表：相邻两项之间留 space（px），首尾不留
 */
class VerticalItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and -1 (a view not bound to the adapter) keep a zero top offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
