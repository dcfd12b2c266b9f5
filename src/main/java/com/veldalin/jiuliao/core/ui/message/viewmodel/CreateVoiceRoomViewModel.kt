/*
 * Loads a family's voice-live configuration and changes its live title, each in a viewModelScope
 * coroutine that calls the social service and posts either the converted data or the converted
 * error to a LiveData for observers. Both calls read currentFamilyId, so it must be set first.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FamilyVoiceConfigInfo
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.bean.forms.FamilyLiveStartForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

class CreateVoiceRoomViewModel : BaseViewModel() {

    /**
     * 当前家族
     */
    var currentFamilyId: Long = 0L

    /**
     * Built on first use, so one service instance serves every request from this view model.
     */
    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    val voiceRoomTitleChangeResult: MutableLiveData<ReactiveData<VoidResult>> by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }

    val familyVoiceConfigInfo: MutableLiveData<ReactiveData<FamilyVoiceConfigInfo>> by lazy {
        MutableLiveData<ReactiveData<FamilyVoiceConfigInfo>>()
    }

    /**
     * 家族语音直播配置信息
     */
    fun voiceConfig() {
        // viewModelScope runs on the main dispatcher, which lets the lambdas below assign
        // LiveData.value directly.
        viewModelScope.launch {
            request({
                val fam = socialService.familyVoiceConfig(FamilyIdForm(currentFamilyId)).dataConvert()
                familyVoiceConfigInfo.value = fam.convertRtData()
            }, {
                familyVoiceConfigInfo.value = it.convertError()
            })
        }
    }

    /**
     * 修改家族直播标题
     */
    @Deprecated("废弃")
    fun familyUpdateLiveTitle(title: String) {
        // A zero or negative id returns without any request or LiveData update.
        if (currentFamilyId <= 0L) return
        viewModelScope.launch {
            request({
                // The third form field is sent as an empty string.
                val info = socialService.familyUpdateTitle(FamilyLiveStartForm(currentFamilyId, title, "")).dataConvert()
                voiceRoomTitleChangeResult.value = info.convertRtData()
                // Reached only if the call and conversion above return without throwing.
                ToastUtils.show("修改成功")
            }, {
                voiceRoomTitleChangeResult.value = it.convertError()
            })
        }
    }
}
