/*
 * Runs the follow request through the model's request helper, routing any thrown error to
 * HuanQueFollowError.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

internal class HuanQueFollowTask(private val model: HuanQueViewModel, private val userId: Long) {
    suspend fun execute() {
        model.request({ HuanQueFollowRequest(model, userId)() }, { HuanQueFollowError(model)(it) })
    }
}
