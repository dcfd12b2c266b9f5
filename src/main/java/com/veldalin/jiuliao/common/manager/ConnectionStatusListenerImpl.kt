/*
 * Turns RongIMClient connection status changes into app reactions. Connected and lost-connection
 * states are posted as RongConnectEvent on the default EventBus. A kick by another client shows a
 * toast and invalidates the login session. A sign-out logs the time elapsed since
 * RongCloudManager.stratLoginOut and runs the manager's logoutCallback. After every status, that
 * callback is reset to the no-op ConnectionStatusLogoutCallback, so a callback set beforehand runs
 * only if the next status change is SIGN_OUT.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.bean.events.RongConnectEvent
import com.veldalin.jiuliao.common.utils.LoginStatusUtils
import com.veldalin.jiuliao.common.utils.ToastUtils

import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus

import org.greenrobot.eventbus.EventBus

object ConnectionStatusListenerImpl : RongIMClient.ConnectionStatusListener {
    override fun onChanged(status: ConnectionStatus?) {
        val manager = RongCloudManager
        when (status) {
            ConnectionStatus.CONNECTED -> {
                EventBus.getDefault().post(RongConnectEvent("connected"))
            }
            ConnectionStatus.NETWORK_UNAVAILABLE,
            ConnectionStatus.UNCONNECTED,
            ConnectionStatus.TOKEN_INCORRECT,
            ConnectionStatus.TIMEOUT -> {
                EventBus.getDefault().post(RongConnectEvent("connected_error"))
                manager.logger.info("融云连接已断开 $status")
            }
            ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> {
                ToastUtils.show("您已在其它客户端登陆，当前客户端已下线~")
                LoginStatusUtils.loginSessionInvalid()
            }
            ConnectionStatus.SIGN_OUT -> {
                val currentTimeMillis = System.currentTimeMillis()
                manager.logger.info("融云连接已断开 DISCONNECTED 用时：${currentTimeMillis - manager.stratLoginOut}")
                manager.logoutCallback()
            }

            else -> {
                // A null status matches no named branch and lands here, where status!! throws.
                manager.logger.info("IM连接状态发送变化 ${status!!.message}")
            }
        }
        //每次状态变化后重置登出回调
        manager.logoutCallback = ConnectionStatusLogoutCallback
    }

}
