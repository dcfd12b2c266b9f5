/*
 * Turns a card into a drag handle for the whole floating layer. The layer is the view just below
 * the page's content root. Each gesture is captured by intercepting every touch. It records the
 * raw finger position and the layer's starting translation on DOWN, starts dragging once movement
 * passes the touch slop, and moves the layer by the finger's offset while staying inside the
 * parent. An UP without any drag counts as a tap.
 */
package com.veldalin.jiuliao.common.widgets.floatContainer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.cardview.widget.CardView

/**
 * 悬浮窗的卡片：手指拖动时带着整个悬浮窗（挂在页面内容根上的那一层）移动，不出父布局；
 * 没有拖动的轻点交给 OnTapListener
 */
class FloatTouchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {

    interface OnTapListener {
        fun onTap()
    }

    private var mTapListener: OnTapListener? = null
    /**
     * Distance in pixels a finger may move before a gesture counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Screen position of the finger at DOWN; later moves are measured from this point.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Layer translation at DOWN, so each move sets an absolute position instead of adding up
     * deltas.
     */
    private var startTranslationX = 0f
    private var startTranslationY = 0f
    /**
     * Reset on each DOWN, and stays true until the next DOWN once set.
     */
    private var dragging = false

    fun setTabListener(listener: OnTapListener?) {
        mTapListener = listener
    }

    /**
     * 被拖动的那一层：父布局是页面内容根（android.R.id.content）的祖先，找不到时就是自己
     */
    private fun floatRoot(): View {
        // Climbs the parents until the next one is the content root. For example, content > frame
        // > card returns the frame. If there is no content root, it returns the topmost View
        // ancestor.
        var view: View = this
        while (true) {
            val parent = view.parent as? View ?: return view
            if (parent.id == android.R.id.content) return view
            view = parent
        }
    }

    /**
     * Takes every touch away from child views, so the whole gesture arrives in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val root = floatRoot()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates do not shift as the layer moves, so the deltas stay
                // consistent while dragging.
                downX = event.rawX
                downY = event.rawY
                startTranslationX = root.translationX
                startTranslationY = root.translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Both axes are checked separately, so moving past the slop on either axis starts
                // the drag.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true
                }
                if (dragging) {
                    moveTo(root, startTranslationX + dx, startTranslationY + dy)
                }
            }
            // ACTION_CANCEL is not handled here, so a cancelled gesture never counts as a tap.
            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    mTapListener?.onTap()
                }
            }
        }
        // Returning true on DOWN is what lets the later MOVE and UP events arrive.
        return true
    }

    private fun moveTo(root: View, x: Float, y: Float) {
        val parent = root.parent as? View
        if (parent == null) {
            root.translationX = x
            root.translationY = y
            return
        }
        // 只在父布局范围内移动
        val minX = (-root.left).toFloat()
        // For example, a parent 1080 wide and a layer from left 900 to right 1000 allow a
        // translationX from -900 to 80.
        val maxX = (parent.width - root.right).toFloat()
        val minY = (-root.top).toFloat()
        val maxY = (parent.height - root.bottom).toFloat()
        // minOf and maxOf keep the bounds ordered when the layer is larger than its parent, since
        // coerceIn throws if min exceeds max.
        root.translationX = x.coerceIn(minOf(minX, maxX), maxOf(minX, maxX))
        root.translationY = y.coerceIn(minOf(minY, maxY), maxOf(minY, maxY))
    }
}
