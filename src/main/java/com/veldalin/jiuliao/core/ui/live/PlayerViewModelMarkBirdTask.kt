/*
 * Runs the watchStart request through viewModel.request, with PlayerViewModelMarkBirdTaskRequest
 * as the action and PlayerViewModelMarkBirdTaskError as the failure handler.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.CoroutineScope

internal class PlayerViewModelMarkBirdTask(private val viewModel: PlayerViewModel) {
    suspend operator fun invoke(scope:CoroutineScope){
        viewModel.request(PlayerViewModelMarkBirdTaskRequest(viewModel)::invoke,PlayerViewModelMarkBirdTaskError()::invoke)
    }
}
