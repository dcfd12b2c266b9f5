/*
 * Runs CloseConfidantRankRequest through the view model's request helper and passes any thrown
 * failure to CloseConfidantRankError.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.suger.request

class CloseConfidantRankAction(private val model: HomePageViewModel) {

    suspend operator fun invoke() {
        model.request({
            CloseConfidantRankRequest(model).invoke()
        }, {
            CloseConfidantRankError()(it)
        })
    }
}
