/*
 * Accepts the call identified by model.callId via socialService.netcallAccept and dataConvert.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal class AcceptVoiceRequest(private val model: PhoneCallViewModel) {

    suspend fun execute() {
        val service = model.socialService
        val form=NetcallIdForm(model.callId)
        service
                .netcallAccept(form)
                .dataConvert()
        // Set only if netcallAccept and dataConvert return without throwing.
        model.hasAccepted = true
    }

}
