/*
 * Keeps the current user's login flag in a database table keyed by the session user id, and tears
 * down session services when the login expires. Writes run in background coroutines on the IO
 * dispatcher, and runCatching discards any failure.
 */
package com.veldalin.jiuliao.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.database.HuanQueDatabase
import com.veldalin.jiuliao.common.database.table.LoginStatus
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.UserHeartManager

import io.rong.imlib.RongIMClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用于统计登陆状态的工具类
 *
 */

object LoginStatusUtils {

    // 表示账号的登陆状态
    fun getLoginStatus(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()

        // The stored value is read once here, so the returned LiveData holds a snapshot and does
        // not follow later changes.
        val status = HuanQueDatabase.instance.loginStatusDao().getLoginStatus(SessionUtils.getUserId())
        // No row for this user gives null; a row whose value is null gives false.
        if (null == status) {
            result.value = null
        } else {
            result.value = status.value?.login ?: false
        }
        return result
    }

    // 表示登陆成功
    fun loginSuccess() {
        GlobalScope.launch { runCatching { withContext(Dispatchers.IO) { HuanQueDatabase.instance.loginStatusDao().insert(LoginStatus(SessionUtils.getUserId(), true)) } } }
    }

    // 表示退出登陆
    fun logout() {
        // The delete takes no user id.
        GlobalScope.launch { runCatching { withContext(Dispatchers.IO) { HuanQueDatabase.instance.loginStatusDao().deleteLoginStatus() } } }
    }

    //登录过期
    fun loginSessionInvalid() {
        HuanViewModelManager.familyVoiceRoomViewModel.quit()
        SessionUtils.clearSession()
        // The Rong logout is called only while connected.
        if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongCloudManager.logout()
        }
        UserHeartManager.stopBeat()
        // The deletion runs asynchronously, so it may still be pending when the login screen
        // opens.
        logout()
        AppHelper.openTouch("login")
    }
}
