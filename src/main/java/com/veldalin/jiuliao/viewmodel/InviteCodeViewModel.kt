/*
 * Submits an invite code through the user service and reports the outcome to observers through two
 * LiveData flags: codeSuccessFlag after the call returns normally, and clearFlag when the server
 * rejects the code with business code 1308.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.forms.UpdateInformationForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

class InviteCodeViewModel :BaseViewModel() {
    /**
     * The service is built lazily, on the first updateCard call.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    /**
     * Only ever set to true, so observers get a signal rather than a toggled state.
     */
    val codeSuccessFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
   val clearFlag : MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 填写邀请码
     */
    fun updateCard(code: String) {
        viewModelScope.launch {
            // The success toast and flag run only if the call and dataConvert finish without
            // throwing.
            request({
                val form = UpdateInformationForm(inviteCode = code)
                userService.updateCode(
                    form
                ).dataConvert(intArrayOf(1308))
                ToastUtils.show("填写成功")
                codeSuccessFlag.value = true
            }, {
                // 1308: 邀请码无效，提示并清空输入
                if (it is ResponseError && it.busiCode == 1308) {
                    ToastUtils.show(it.busiMessage)
                    // This handler ignores any other error, so neither flag is set for it.
                    clearFlag.value = true
                }
            })
        }
    }
}
