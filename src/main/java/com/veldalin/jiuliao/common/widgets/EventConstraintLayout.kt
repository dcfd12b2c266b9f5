/*
 * A ConstraintLayout that reports every touch event to an optional listener before dispatching it,
 * and can be switched to ignore touches.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.jiuliao.common.interfaces.EventListener

class EventConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var mEventListener: EventListener? = null

    /** 是否处理触摸事件，为false时事件不被消费而穿透 */
    var mTouchEnable = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The listener is told even while touch is disabled, so it still sees events this layout
        // leaves unconsumed.
        mEventListener?.onDispatch(ev)
        return if (mTouchEnable) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }


}
