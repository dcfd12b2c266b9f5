/*
 * Provides a smooth scroll that ends with the target item's centre on the list's centre, at a
 * speed the caller chooses.
 */
package com.veldalin.jiuliao.common.widgets.layoutmanager

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 平滑滚动时把目标项停在列表正中
 */
class AutoCenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * @param millisecondsPerInch 滚过一英寸所用的毫秒数，越大越慢
     */
    fun smoothScrollToPosition(recyclerView: RecyclerView, position: Int, millisecondsPerInch: Float) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Returns the box centre minus the view centre, and ignores snapPreference. For
            // example, with a box of 0..1000 and a view at 1200..1400, it returns 500 - 1300 =
            // -800.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

            // Milliseconds per pixel. For example, 100ms per inch at 400dpi gives 0.25ms per
            // pixel.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                millisecondsPerInch / displayMetrics.densityDpi
        }
        // The target must be set before starting, because the scroller searches for that position.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
