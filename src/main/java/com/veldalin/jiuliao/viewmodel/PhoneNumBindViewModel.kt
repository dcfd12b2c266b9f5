/*
 * Binds a phone number using a verification code, and reports success both through bindSuccess and
 * through an EventBus event.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.app.LoginService
import com.veldalin.jiuliao.common.bean.events.BindPhoneSuccessEvent
import com.veldalin.jiuliao.common.bean.forms.BindPhoneForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 绑定手机号（验证码由 PhoneNumLoginViewModel 发送）；服务端拒绝时的提示由 dataConvert 弹出
 */
class PhoneNumBindViewModel : BaseViewModel() {

    private val loginService by lazy { Requests.create(LoginService::class.java) }

    val bindSuccess: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun bindPhone(phoneNum: String, code: String) {
        viewModelScope.launch {
            request({
                loginService.bindMobile(BindPhoneForm(phoneNum, code)).dataConvert()
                // These lines run only if dataConvert returns without throwing, so a rejected bind
                // sets no flag and posts no event. The LiveData serves this screen, while the
                // event reaches any other subscribers.
                bindSuccess.value = true
                EventBus.getDefault().post(BindPhoneSuccessEvent())
            })
        }
    }
}
