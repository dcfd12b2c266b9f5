/*
 * Fetches cp info for the view model's targetId from its socialService, then publishes the bean
 * and its status into two LiveData fields.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.beans.CpInfoBean
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal class LoverSpaceViewModelGetCpInfoRequest(private val viewModel: LoverSpaceViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // If dataConvert returns anything that is not a CpInfoBean, the cast throws and neither
        // field is updated.
        val cpInfoBean = viewModel.socialService.cpInfo(FriendIdForm(viewModel.targetId)).dataConvert() as CpInfoBean
        viewModel.cpInfoData.value = cpInfoBean
        viewModel.cpStatusData.value = cpInfoBean.status
    }
}
