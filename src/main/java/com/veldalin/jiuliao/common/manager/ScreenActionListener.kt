/*
 * Receives the raw Intent action string of screen broadcasts.
 */
package com.veldalin.jiuliao.common.manager

interface ScreenActionListener {
    fun onScreenAction(action: String)
}
