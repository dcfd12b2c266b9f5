/*
 * Tells the server the user is busy via socialService.voiceBusy and dataConvert, using the callId
 * it is given rather than model.callId.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal class BusyRequest(
        private val model: PhoneCallViewModel,
        private val callId: Long
) {

    suspend fun execute() {
        val service = model.socialService
        val form=NetcallIdForm(callId)
        service
                .voiceBusy(form)
                .dataConvert()
    }
}
