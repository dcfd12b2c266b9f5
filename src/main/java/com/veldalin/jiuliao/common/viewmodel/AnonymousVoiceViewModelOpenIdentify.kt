package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun AnonymousVoiceViewModel.openIdentify() {
    viewModelScope.launch {
        // Only a success block is passed; the converted response is not stored or used here.
        request({
            socialService
                    .openIdentify(NetcallIdForm(callId))
                    .dataConvert()
        })
    }
}
