/*
 * Shows a call match invite as a top dialog tagged "Match", but only when the user is in neither a
 * phone call nor an anonymous voice session.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.NetCallMatchInviteBean
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

/**
 * Handles net call match invite process.
 */
class NetCallMatchInviteHandler : MessageProcessor.NetCallMatchInviteProcessor {
    override fun process(data: NetCallMatchInviteBean) {
        if (!PhoneCallViewModel.isCallOnline() && !AnonymousVoiceViewModel.isAnonymousOnline()) {
            //判断是否匿名语音或者语音通话中
            TopDialogManager.showCallMatchDialog(data, "Match")
        }
    }
}
