/*
 * Runs GetWxInfoRequest through the view model's request helper and sends any failure to
 * GetWxInfoError.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.suger.request

class GetWxInfoAction(private val model: HomePageViewModel) {

    suspend operator fun invoke() {
        model.request({
            GetWxInfoRequest(model).invoke()
        }, {
            GetWxInfoError()(it)
        })
    }
}
