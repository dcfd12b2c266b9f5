/*
 * Works like the between-cells-only grid spacing, except that columns are separated by
 * horizontalSpace and rows by verticalSpace.
 */
package com.veldalin.jiuliao.common.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：列与列之间留 horizontalSpace，行与行之间留 verticalSpace（px），四周边缘不留
 */
class GridLayoutSpaceItemDecoration3(
    private val horizontalSpace: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        if (position < 0) return
        val column = position % spanCount
        // For example, with 4 columns and horizontalSpace 12, the left/right offsets are 0/9, 3/6,
        // 6/3 and 9/0. Each column loses 9, and each gap is 12.
        outRect.left = column * horizontalSpace / spanCount
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
        // Row gaps go above every row except the first. This keeps the top edge flush, and nothing
        // is added below the last row.
        if (position >= spanCount) {
            outRect.top = verticalSpace
        }
    }
}
