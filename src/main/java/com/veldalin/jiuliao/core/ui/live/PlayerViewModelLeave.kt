/*
 * Runs the leave call through viewModel.request, passing a new PlayerViewModelLeaveRequest as the
 * action and PlayerViewModelLeaveError as the error handler.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.CoroutineScope

internal class PlayerViewModelLeave(private val viewModel: PlayerViewModel) {
    suspend operator fun invoke(scope:CoroutineScope){
        viewModel.request(PlayerViewModelLeaveRequest(viewModel)::invoke,PlayerViewModelLeaveError()::invoke)
    }
}
