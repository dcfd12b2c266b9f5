/*
 * Calls the reject service with the invite user id wrapped in a form, then runs dataConvert on the
 * reply and discards its result.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.InviteUserIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

class AvoiceRejectBlock(private val request: AvoiceRejectRequest) {

    suspend operator fun invoke() {
        val root = request.viewModel.socialService.avoiceReject(InviteUserIdForm(request.inviteUserId))
        root.dataConvert()
    }

}
