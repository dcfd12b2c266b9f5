package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.TplBean

import kotlinx.coroutines.delay

/**
 * Sends the private attention simulate message after a short delay.
 */
internal class PrivateAttentionDelay(
    private val viewModel: HuanQueViewModel,
    private val data: TplBean
) {
    /** Delays 2000ms then sends the private attention simulate message. */
    suspend fun process() {
        // Suspends two seconds; if the coroutine is cancelled meanwhile, no message is sent.
        delay(2000)
        viewModel.sendPrivateAttentionSimulateMessage(data.friendId, data)
    }
}
