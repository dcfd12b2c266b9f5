package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.TouchOpenInfo
import com.veldalin.jiuliao.common.helper.AppHelper

import kotlinx.coroutines.delay

/**
 * Opens a touch action after a short delay.
 */
internal class TouchOpenDelay(private val data: TouchOpenInfo) {
    /** Delays 1500ms then opens the touch action. */
    suspend fun process() {
        // The wait suspends rather than blocks; cancelling the calling coroutine during it skips
        // the open.
        delay(1500)
        AppHelper.openTouch(data.touchType, data.touchValue)
    }
}
