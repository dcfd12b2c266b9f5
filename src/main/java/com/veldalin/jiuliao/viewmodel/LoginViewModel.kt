/*
 * Runs one-tap mobile login and WeChat login through a shared helper, and exposes UI flags for the
 * steps of phone login. Both logins send the SmAntiFraud device id along with their token or code.
 * On success the session goes to LoginManager and then to loginData.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.jiuliao.app.LoginService
import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.bean.forms.MobileQuickForm
import com.veldalin.jiuliao.common.bean.forms.WeiXinForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.support.LoginManager
import com.veldalin.jiuliao.support.WXApiManager
import kotlinx.coroutines.launch

/**
 * 登录页：一键登录、微信登录，以及手机号登录页的步骤
 */
class LoginViewModel : BaseViewModel() {

    private val loginService by lazy { Requests.create(LoginService::class.java) }

    /**
     * 当前步骤：Fragment_State_Phone 输入手机号，Fragment_State_Code 输入验证码
     */
    val currentFragmentState: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * 点了微信登录
     */
    val weixinLoginFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 点了长按弹出的粘贴
     */
    val pasteFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 登录成功后的会话
     */
    val loginData: MutableLiveData<Session> by lazy { MutableLiveData<Session>() }

    /**
     * 一键登录，token 为运营商取号的结果
     */
    fun fastLogin(token: String) {
        login { loginService.mobileQuickLogin(MobileQuickForm(token, SmAntiFraud.getDeviceId())) }
    }

    /**
     * 微信授权码登录
     */
    fun weiXinLogin(code: String) {
        login { loginService.weiXinLogin(WeiXinForm(code, WXApiManager.WX_APP_ID, SmAntiFraud.getDeviceId())) }
    }

    /**
     * The request is passed in as a suspend lambda so that both login kinds share one flow. If
     * call or dataConvert throws, loginSuccess and loginData are skipped. No error handler is
     * given, so this class sets no failure flag.
     */
    private fun login(call: suspend () -> Root<Session>) {
        viewModelScope.launch {
            request({
                val session = call().dataConvert()
                // loginSuccess runs before loginData is set, so observers react only after it has
                // returned.
                LoginManager.loginSuccess(session)
                loginData.value = session
            })
        }
    }
}
