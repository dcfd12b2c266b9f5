/*
 * Each gesture is tracked from ACTION_DOWN. Once the finger has moved sideways further than
 * touchSlop and further than it moved vertically, this view stops intercepting for the rest of
 * that gesture, so the paged child handles it. In every other case SwipeRefreshLayout decides as
 * usual. The state is reset on DOWN, UP and CANCEL.
 */
package com.veldalin.jiuliao.common.widgets.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 里面有横向翻页（ViewPager 等）的下拉刷新：手指横向滑动时不拦截，交给翻页
 */
class VpSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /**
     * Distance in pixels that a move must exceed before it can count as a horizontal drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var horizontalDrag = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                horizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is judged horizontal, it stays with the child until the gesture
                // ends.
                if (horizontalDrag) return false
                val dx = Math.abs(ev.x - startX)
                val dy = Math.abs(ev.y - startY)
                // Example: with touchSlop 16, dx 30 and dy 10 count as horizontal, but dx 30 and
                // dy 40 do not.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> horizontalDrag = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
