/*
 * Sends the accept for an anonymous voice invite by posting the inviter's id through the owning
 * ViewModel's socialService, and drops whatever data the converted response holds.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.InviteUserIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

class AvoiceAcceptBlock(private val request: AvoiceAcceptRequest) {

    suspend operator fun invoke() {
        // 接通后的频道与 callId 由 AnonyVoiceConnect 消息带来
        request.viewModel.socialService.avoiceAccept(InviteUserIdForm(request.inviteUserId)).dataConvert()
    }

}
