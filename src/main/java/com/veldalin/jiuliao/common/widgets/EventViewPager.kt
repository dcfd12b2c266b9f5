/*
 * A ViewPager whose touch handling is otherwise unchanged; the listener cannot block or consume an
 * event, since the super result is returned as is.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.veldalin.jiuliao.common.interfaces.EventListener

/**
 * 功能：viewPager自定义 分发触摸事件前先通知mEventListener
 */
class EventViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var mEventListener: EventListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        mEventListener?.onDispatch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
