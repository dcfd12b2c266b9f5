/*
 * Sends a cancel for model.callId with a reason string type via socialService.netcallCancel and
 * dataConvert.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.NetcallCancelForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal class CancelVoiceRequest(private val model: PhoneCallViewModel, private val type: String) {

    suspend fun execute() {
        val service = model.socialService
        // type is passed through unchanged; CancelVoiceResult treats "Timeout" specially.
        val netcallForm = NetcallCancelForm(model.callId, type)
        service
                .netcallCancel(netcallForm)
                .dataConvert()
    }
}
