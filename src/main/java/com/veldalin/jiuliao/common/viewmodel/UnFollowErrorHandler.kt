/*
 * Failure handler for an unfollow request that publishes the converted error through the view
 * model's userInfoStatusChange.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.convertError

class UnFollowErrorHandler(private val viewModel: HuanQueViewModel) : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) {
        viewModel.userInfoStatusChange.value = convertError(throwable)
    }
}
