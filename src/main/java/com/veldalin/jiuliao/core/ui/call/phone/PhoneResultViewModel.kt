/*
 * Submits a user's comment on a finished call and publishes the outcome through a LiveData that
 * the screen observes. saveMatchComment launches on viewModelScope, so the work is tied to this
 * ViewModel's lifetime. Success writes converted data to saveResult, and the second block turns
 * the failure it receives into an error value on the same LiveData.
 */
package com.veldalin.jiuliao.core.ui.call.phone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.SaveCallCommentForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class PhoneResultViewModel: BaseViewModel() {
    /**
     * 社交类的接口
     */
    val socialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * One lazily created instance holds each submission's result, whether it succeeded or failed.
     */
    val saveResult by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }

    /**
     * 提交匹配结果评价
     */
    fun saveMatchComment(callId: Long, comment: String) {
        viewModelScope.launch {
            request({
                val form = SaveCallCommentForm(callId, comment)
                val result = socialService.saveMatchComment(form).dataConvert()
                saveResult.value = result.convertRtData()
            }, {
                saveResult.value = it.convertError()
            })
        }
    }
}
