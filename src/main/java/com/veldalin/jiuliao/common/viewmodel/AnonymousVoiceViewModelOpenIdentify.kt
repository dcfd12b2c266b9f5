package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun AnonymousVoiceViewModel.openIdentify() {
    viewModelScope.launch {
        // The identity that the server answers goes to showMineInfoData (openIdentifyRequest).
        request({ openIdentifyRequest() })
    }
}
