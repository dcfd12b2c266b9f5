/*
 * Notified with each touch event before it is dispatched.
 */
package com.veldalin.jiuliao.common.interfaces

import android.view.MotionEvent

/**
 * 触摸事件分发前的通知
 */
interface EventListener {
    fun onDispatch(ev: MotionEvent)
}
