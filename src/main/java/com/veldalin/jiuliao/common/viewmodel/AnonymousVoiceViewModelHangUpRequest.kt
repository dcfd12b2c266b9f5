/*
 * Posts a hang-up for the current callId and passes the reply through dataConvert, keeping no
 * result.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

suspend fun AnonymousVoiceViewModel.hangUpRequest() {
    dataConvert<Any>(socialService.avoiceHangUp(NetcallIdForm(callId)))
}
