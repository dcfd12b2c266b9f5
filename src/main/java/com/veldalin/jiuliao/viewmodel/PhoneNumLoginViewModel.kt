/*
 * Drives SMS login in two calls: startGetValidCode asks for a code, and login exchanges the phone
 * number and code for a session. Each outcome has its own Boolean LiveData that the screen
 * observes, rather than one shared result value.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.jiuliao.app.LoginService
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.forms.GetValidCode
import com.veldalin.jiuliao.common.bean.forms.MobileLoginForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.support.LoginManager
import kotlinx.coroutines.launch

/**
 * 手机号加短信验证码登录；服务端拒绝时的提示由 dataConvert 弹出
 */
class PhoneNumLoginViewModel : BaseViewModel() {

    private val loginService by lazy { Requests.create(LoginService::class.java) }

    val loginData: MutableLiveData<Session> by lazy { MutableLiveData<Session>() }

    /**
     * 验证码已发出：清空验证码输入框
     */
    val codeReponse: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 验证码已发出：进入输入验证码的步骤
     */
    val codeSendSuccess: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 验证码已发出：开始重发倒计时
     */
    val tickState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 验证码错误
     */
    val codeErrorFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 服务端不认这个手机号
     */
    val phoneNumError: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 登录没有成功（网络等），回到输入手机号的步骤
     */
    val loginErrorFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun startGetValidCode(phoneNum: String) {
        viewModelScope.launch {
            request({
                loginService.sendCode(GetValidCode(phoneNum)).dataConvert()
                // The three flags are set together after a successful send, so observers can clear
                // the input, move to the code step and start the countdown at once.
                codeReponse.value = true
                codeSendSuccess.value = true
                tickState.value = true
            }, {
                // Only a ResponseError counts as a rejected phone number; a failure of any other
                // type sets no flag here.
                if (it is ResponseError) {
                    phoneNumError.value = true
                }
            })
        }
    }

    fun login(phoneNum: String, code: String) {
        viewModelScope.launch {
            request({
                // The SmAntiFraud device id is sent with the login, as in LoginViewModel.
                val session = loginService.mobileLogin(
                    MobileLoginForm(mobile = phoneNum, code = code, shuMeiDeviceId = SmAntiFraud.getDeviceId())
                ).dataConvert()
                LoginManager.loginSuccess(session)
                loginData.value = session
            }, {
                // A ResponseError is read as a wrong code and any other exception as a failed
                // login. For example, an exception of another type sets loginErrorFlag, not
                // codeErrorFlag.
                if (it is ResponseError) {
                    codeErrorFlag.value = true
                } else {
                    loginErrorFlag.value = true
                }
            })
        }
    }
}
