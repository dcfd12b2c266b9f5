/*
 * Asks the server to unveil the identity for the current call, keyed by callId, and publishes the
 * returned user-in-room info.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.UserInfoInRoom
import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun AnonymousVoiceViewModel.unveilIdentity() {
    viewModelScope.launch {
        request({
            val service = socialService
            val callForm = NetcallIdForm(callId)
            val room: UserInfoInRoom? = service
                    .unveilIdentity(callForm)
                    .dataConvert()
            // A null result is still assigned, so observers receive null.
            unveilIdentityData.value = room
        })
    }
}
