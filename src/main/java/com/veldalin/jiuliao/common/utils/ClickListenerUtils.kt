/*
 * Treats a call as a double click when it comes within 500 ms of the previous call.
 */
package com.veldalin.jiuliao.common.utils

object ClickListenerUtils {
    private var lastClickTime: Long = 0
    private var SPACE_TIME : Int = 500

    @Synchronized
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isClick2: Boolean
        isClick2 = currentTime - lastClickTime <= SPACE_TIME
        // This is set even on calls that return true, so calls 400 ms apart return false, true,
        // true.
        lastClickTime = currentTime
        return isClick2
    }
}
