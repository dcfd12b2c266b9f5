/*
 * Fetches bean-check data from the social service, converts the reply into CheckBeansData and
 * stores it in the view model's checkBeansData.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.CheckBeansData
import com.veldalin.jiuliao.common.suger.dataConvert

class CheckBeansBlock(private val viewModel: AnonymousVoiceViewModel) {

    suspend operator fun invoke() {
        val root = viewModel.socialService.checkBeans()
        val data: CheckBeansData = root.dataConvert()
        viewModel.checkBeansData.value = data
    }

}
