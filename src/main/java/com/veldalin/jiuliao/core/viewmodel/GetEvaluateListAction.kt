/*
 * Wraps GetEvaluateListRequest in the view model's request helper and supplies no error handler of
 * its own.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.suger.request

class GetEvaluateListAction(private val model: HomePageViewModel) {

    suspend operator fun invoke() {
        model.request({
            GetEvaluateListRequest(model).invoke()
        })
    }
}
