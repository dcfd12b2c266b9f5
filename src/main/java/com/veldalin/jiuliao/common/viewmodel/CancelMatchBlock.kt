/*
 * Cancels matching through the social service, runs dataConvert on the reply, then sets the view
 * model's state to "WAIT".
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.dataConvert

class CancelMatchBlock(private val request: CancelMatchRequest) {

    suspend operator fun invoke() {
        val root = request.viewModel.socialService.cancelMatch()
        root.dataConvert()
        request.viewModel.changeCurrentState("WAIT")
    }

}
