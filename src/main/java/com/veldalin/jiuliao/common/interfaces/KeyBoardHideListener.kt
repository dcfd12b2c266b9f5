/*
 * Notified when the soft keyboard is hidden.
 */
package com.veldalin.jiuliao.common.interfaces

/**
 * 软键盘收起
 */
interface KeyBoardHideListener {
    fun onKeyHide()
}
