/*
 * On a failed accept, ignores the error and puts the view model back in "WAIT" state.
 */
package com.veldalin.jiuliao.common.viewmodel

class AvoiceAcceptError(private val request: AvoiceAcceptRequest) {

    suspend operator fun invoke(error: Throwable) {
        request.viewModel.changeCurrentState("WAIT")
    }

}
