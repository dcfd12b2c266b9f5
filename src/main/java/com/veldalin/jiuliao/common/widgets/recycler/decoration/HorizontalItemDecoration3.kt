/*
 * Gives every item, the last one included, space pixels on its right, so a trailing gap follows
 * the final item.
 */
package com.veldalin.jiuliao.common.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：每一项（末项也是）右边留 space（px）
 */
class HorizontalItemDecoration3(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = space
    }
}
