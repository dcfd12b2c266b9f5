/*
 * Starts matching through the social service in the view model's coroutine scope, and sets the
 * current state back to WAIT if the request fails.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun AnonymousVoiceViewModel.startMatch() {
    viewModelScope.launch {
        request({
            // On success the reply is only converted and no state is changed here.
            socialService
                    .startMatch()
                    .dataConvert()
        }, {
            // On failure go back to waiting.
            changeCurrentState("WAIT")
        })
    }
}
