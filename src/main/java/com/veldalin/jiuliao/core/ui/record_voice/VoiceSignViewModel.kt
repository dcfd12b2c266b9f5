/*
 * Fetches the reading prompts and saves the uploaded voice signature through UserService, using
 * the request helper on viewModelScope. signPoints holds the raw prompt bean. saveResult carries
 * either success or a converted error, which VoiceSignActivity uses to close the page or to enable
 * its button again.
 */
package com.veldalin.jiuliao.core.ui.record_voice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.VoiceSignPointBean
import com.veldalin.jiuliao.common.bean.forms.VoiceSignForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 语音签名：朗读提示、保存录音
 */
class VoiceSignViewModel : BaseViewModel() {

    /**
     * Created on first use.
     */
    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    //朗读提示
    val signPoints = MutableLiveData<VoiceSignPointBean>()

    val saveResult = MutableLiveData<ReactiveData<VoidResult>>()

    fun getSignPoints() {
        viewModelScope.launch {
            request({
                // No error block is passed, so a failed load leaves signPoints unchanged, and
                // VoiceSignActivity then shows no prompt.
                signPoints.value = userService.voiceSignPoints().dataConvert()
            })
        }
    }

    fun saveVoiceSign(voiceUrl: String, voiceLength: Long) {
        viewModelScope.launch {
            // On success, the VoidResult from dataConvert is wrapped. Any failure goes to
            // saveResult as a converted error.
            request(block = {
                saveResult.value = userService.saveVoiceSign(VoiceSignForm(voiceUrl, voiceLength)).dataConvert().convertRtData()
            }, error = { e -> saveResult.value = e.convertError() })
        }
    }
}
