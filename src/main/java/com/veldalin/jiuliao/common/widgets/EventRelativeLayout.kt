/*
 * A RelativeLayout that passes each touch event to an optional listener first and, while
 * mTouchEnable is false, returns false without dispatching to children.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.veldalin.jiuliao.common.interfaces.EventListener

class EventRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var mEventListener: EventListener? = null

    /** 是否处理触摸事件，为false时事件不被消费而穿透 */
    var mTouchEnable = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Called before the mTouchEnable check, so events reach the listener even while touch is
        // off.
        mEventListener?.onDispatch(ev)
        return if (mTouchEnable) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }
}
