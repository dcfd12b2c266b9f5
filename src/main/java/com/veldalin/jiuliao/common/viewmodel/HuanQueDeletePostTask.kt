/*
 * Runs the delete request through the model's request helper, pairing it with a
 * HuanQueDeletePostError handler for failures.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

internal class HuanQueDeletePostTask(private val model: HuanQueViewModel, private val postId: Long) {
    suspend fun execute() {
        model.request({ HuanQueDeletePostRequest(model, postId)() }, { HuanQueDeletePostError()(it) })
    }
}
