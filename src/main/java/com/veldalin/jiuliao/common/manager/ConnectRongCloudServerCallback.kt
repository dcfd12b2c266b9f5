/*
 * Takes the outcome of a RongIMClient connect attempt and passes it to the given callback as true
 * or false, on whatever thread the client uses. When the token is rejected, it asks the app server
 * for a new IM token, saves it through SessionUtils and reconnects through RongCloudManager.
 * RongCloudManager.tokenIncorrectCount limits how many times this happens.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.AppService
import com.veldalin.jiuliao.common.suger.success
import com.veldalin.jiuliao.common.utils.SessionUtils

import io.rong.imlib.RongIMClient

/***
 * 回调函数不切任何线程
 */
class ConnectRongCloudServerCallback(private val callback: (Boolean) -> Unit) : RongIMClient.ConnectCallback() {
    /**
     * 回调函数不切任何线程
     * 融云链接的Token成功时回调。
     *
     * @param userId 当前用户的 id。
     */
    override fun onSuccess(userId: String?) {
        RongCloudManager.logger.info("Rong 融云链接成功")
        RongCloudManager.clearRoomList()
        callback(true)
    }

    override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus?) {
        RongCloudManager.logger.info("Rong 融云onDatabaseOpened")
    }

    /**
     * 回调函数不切任何线程
     * 融云链接的Token不正确或发生其它错误时回调。
     * 此时App应该重新去服务器获取token 应该判断token过期
     */
    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
        // The caller hears about the failure before any token refresh starts, so a retry that
        // succeeds calls the same callback again with true.
        callback(false)
        //这个需要根据后台数据重新连接融云
        RongCloudManager.logger.info("连接融云失败！！！错误代码" + errorCode!!.value)
        if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT){
            ++RongCloudManager.tokenIncorrectCount
            RongCloudManager.logger.info("token已过期，更新token后重连融云！！！")
            //真需要更新
            RongCloudManager.logger.info("token错误，正在重新刷新中")
            // The count goes up before this check, so with reTryCount 3 the fourth token error no
            // longer triggers a refresh.
            if (RongCloudManager.tokenIncorrectCount <= RongCloudManager.reTryCount) {
                Requests.create(AppService::class.java)
                    .updateImToken()
                    .success{
                        //正式更新SessionUtil
                        SessionUtils.setRongImToken(it.imToken)
                        // Reconnects with the original callback, so the retry's outcome reaches
                        // the same caller.
                        RongCloudManager.connectRongCloudServerWithComplete(callback, true)
                    }
            }

        }
    }
}
