/*
 * Keeps local login state in step with the server. loginSuccess stores the session and, for users
 * who finished registration, runs loginSuccessComplete. doLoginOut calls the server and then
 * loginOutSuccess stops the heartbeat, logs out of RongCloud, and clears the session and login
 * status. loginBySubAccount logs in as another account and reuses loginSuccess.
 */
package com.veldalin.jiuliao.support

import com.veldalin.jiuliao.app.LoginService
import com.veldalin.jiuliao.common.bean.events.LoginEvent
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.UserHeartManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.utils.LoginStatusUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 登录、注册完成、退出登录时本地要做的事
 */
object LoginManager {

    private val loginService by lazy { Requests.create(LoginService::class.java) }

    /**
     * 登录成功：保存会话；已注册完成的用户直接进入登录状态，否则先去填写资料
     */
    fun loginSuccess(session: Session) {
        SessionUtils.session = session
        // When regComplete is false nothing else happens here, so login status, the RongCloud
        // connection and LoginEvent wait for a later loginSuccessComplete call.
        if (session.regComplete) {
            loginSuccessComplete()
        }
    }

    /**
     * 注册完成（或已注册的用户登录）：记录登录状态、连接融云、通知主页
     */
    fun loginSuccessComplete() {
        SessionUtils.regComplete = true
        LoginStatusUtils.loginSuccess()
        RongCloudManager.connectRongCloudServerWithComplete(reconnect = true)
        // Posted as sticky, so a subscriber that registers after this call still receives the
        // login event.
        EventBus.getDefault().postSticky(LoginEvent(true))
    }

    /**
     * 服务端已退出（或账号已注销、被封号）后清理本地，再回调
     */
    fun loginOutSuccess(callback: () -> Unit) {
        UserHeartManager.stopBeat()
        RongCloudManager.logout()
        SessionUtils.clearSession()
        LoginStatusUtils.logout()
        callback()
    }

    /**
     * 退出登录：先请求服务端，成功后清理本地
     */
    fun doLoginOut(success: () -> Unit, fail: () -> Unit = {}) {
        // GlobalScope keeps the request running regardless of any screen, and Dispatchers.Main
        // runs success and fail on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                loginService.logout().dataConvert()
                loginOutSuccess(success)
            } catch (e: Exception) {
                logger("退出登录失败 $e")
                fail()
            }
        }
    }

    /**
     * 切换到合售的另一个账号
     */
    suspend fun loginBySubAccount(userId: Long, callback: () -> Unit) {
        try {
            val session = loginService.subAccountLogin(UserIdForm(userId)).dataConvert()
            // The old RongCloud connection is dropped only after the sub-account request succeeds.
            // If the request fails, the current account stays as it was and callback is not
            // invoked.
            RongCloudManager.logout()
            loginSuccess(session)
            callback()
        } catch (e: Exception) {
            logger("切换账号失败 $e")
        }
    }
}
