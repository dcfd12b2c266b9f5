/*
 * Adds space around each cell of a grid and splits it so that every column loses the same total
 * width. The first row also gets space above it, and every row gets space below.
 */
package com.veldalin.jiuliao.common.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：格子之间与四周边缘都留 space（px），各列等宽
 */
class GridLayoutSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // -1 means the view has no adapter position, for example while it is being removed.
        if (position < 0) return
        val column = position % spanCount
        // For example, with 3 columns and space 30, the left/right offsets are 30/10, 20/20 and
        // 10/30. Each column loses 40, and each inner gap is 30.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        if (position < spanCount) {
            outRect.top = space
        }
        // Every row gets space below it, which also spaces the last row from the bottom edge.
        outRect.bottom = space
    }
}
