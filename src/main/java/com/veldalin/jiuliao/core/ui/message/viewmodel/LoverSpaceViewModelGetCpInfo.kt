/*
 * Runs the cp info fetch for a LoverSpaceViewModel by passing `request` the view model, a fetch
 * bound to that view model, and the shared error handler.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.CoroutineScope

internal class LoverSpaceViewModelGetCpInfo(
        private val viewModel: LoverSpaceViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        request(
                viewModel,
                LoverSpaceViewModelGetCpInfoRequest(viewModel),
                LoverSpaceViewModelGetCpInfoError

        )
    }
}
