/*
 * Converts a follow failure with convertError and publishes it on the model's userInfoStatusChange
 * live data.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.convertError

internal class HuanQueFollowError(private val model: HuanQueViewModel) {
    suspend operator fun invoke(e: Throwable) {
        model.userInfoStatusChange.value = e.convertError()
    }
}
