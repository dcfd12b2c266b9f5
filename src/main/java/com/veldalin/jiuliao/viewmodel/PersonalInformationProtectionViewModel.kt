/*
 * Shared by the notice dialog and its host activity: the dialog sets the agree or cancel flag and
 * the activity observes it. signProtocol sends the agreement code to the user service and
 * publishes no result.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.AgreementResultForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 个人信息保护指引弹框的结果，页面与弹框共用（页面范围）
 */
class PersonalInformationProtectionViewModel : BaseViewModel() {

    private val userService by lazy { Requests.create(UserService::class.java) }

    /**
     * 点了同意
     */
    val agreeClickState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 点了不同意
     */
    val cancelClickState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 向后台提交已签署的协议（主页检查到未签署时）
     */
    fun signProtocol(agreementCode: String) {
        viewModelScope.launch {
            request({
                // The converted result is discarded; the call is made only for its effect on the
                // server.
                userService.signProtocol(AgreementResultForm(agreementCode = agreementCode)).dataConvert()
            })
        }
    }
}
