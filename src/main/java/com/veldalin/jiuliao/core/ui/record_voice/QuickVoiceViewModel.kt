/*
 * Loads and edits the user's quick voice clips through SocialService, using the shared request
 * helper. The list of periods is a switchMap over queryState, so each new query type runs the
 * fetch again in a fresh liveData block. The add, update, remark and delete operations each write
 * either success or a converted error into their own MutableLiveData. QuickVoiceRecordFragment
 * reaches these through the activity.
 */
package com.veldalin.jiuliao.core.ui.record_voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceBean
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceInfo
import com.veldalin.jiuliao.common.bean.forms.AddVoiceForm
import com.veldalin.jiuliao.common.bean.forms.AltVoiceForm
import com.veldalin.jiuliao.common.bean.forms.QuickVoiceForm
import com.veldalin.jiuliao.common.bean.forms.QuickVoiceRemarkForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 快捷语音管理
 */
class QuickVoiceViewModel : BaseViewModel() {

    /**
     * Created on first use.
     */
    private val socialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * 各时段及其录音
     */
    val quickVoiceInfo: LiveData<ReactiveData<QuickVoiceInfo>> = queryState.switchMap {
        // Each queryState value starts a new liveData block, and switchMap drops the old one. Only
        // QueryType.INIT shows the loading indicator, so later queries load without it.
        liveData {
            request(block = {
                emit(socialService.quickVoiceInfo().dataConvert().convertRtData())
            }, error = { e ->
                logger("报错了：$e")
                emit(e.convertError())
            }, showLoading = it == QueryType.INIT)
        }
    }

    /**
     * The add, update and remark results each carry either the returned QuickVoiceBean or the
     * error wrapper from convertError.
     */
    val addVoiceResult = MutableLiveData<ReactiveData<QuickVoiceBean>>()

    val updateVoiceResult = MutableLiveData<ReactiveData<QuickVoiceBean>>()

    val updateVoiceRemarkResult = MutableLiveData<ReactiveData<QuickVoiceBean>>()

    /**
     * 删除成功时回传被删除的 voiceId
     */
    val deleteVoiceResult = MutableLiveData<ReactiveData<Long>>()

    /**
     * 新增一条录音到 period 时段
     */
    fun addQuickVoice(period: String, voiceUrl: String, voiceLength: Long) {
        viewModelScope.launch {
            // Named arguments fill AddVoiceForm, so the order of the parameters does not matter
            // here.
            request(block = {
                val form = AddVoiceForm(voiceUrl = voiceUrl, voiceLength = voiceLength, period = period)
                addVoiceResult.value = socialService.quickVoiceAdd(form).dataConvert().convertRtData()
            }, error = { e -> addVoiceResult.value = e.convertError() })
        }
    }

    /**
     * 重新录制 voiceId 这条录音
     */
    fun updateQuickVoice(voiceId: Long, voiceUrl: String, voiceLength: Long) {
        viewModelScope.launch {
            // Sends the same voiceId with the new URL and length.
            request(block = {
                val form = AltVoiceForm(voiceId = voiceId, voiceUrl = voiceUrl, voiceLength = voiceLength)
                updateVoiceResult.value = socialService.quickVoiceUpdate(form).dataConvert().convertRtData()
            }, error = { e -> updateVoiceResult.value = e.convertError() })
        }
    }

    fun updateVoiceRemark(remark: String, voiceId: Long) {
        viewModelScope.launch {
            // This method takes remark then voiceId, but the form is built by position as
            // (voiceId, remark).
            request(block = {
                updateVoiceRemarkResult.value =
                        socialService.quickVoiceRemark(QuickVoiceRemarkForm(voiceId, remark)).dataConvert().convertRtData()
            }, error = { e -> updateVoiceRemarkResult.value = e.convertError() })
        }
    }

    fun deleteQuickVoice(voiceId: Long) {
        viewModelScope.launch {
            // dataConvert runs first, so a failed delete reaches the error block before
            // deleteVoiceResult is set. The response data itself is discarded.
            request(block = {
                socialService.quickVoiceDelete(QuickVoiceForm(voiceId)).dataConvert()
                deleteVoiceResult.value = voiceId.convertRtData()
            }, error = { e -> deleteVoiceResult.value = e.convertError() })
        }
    }
}
