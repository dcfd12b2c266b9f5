/*
 * Reports the outcome of quitting a chat room to a Boolean handler, logging each result. On
 * failure, handleErrorCode runs with the tag "quitChatRoom" before the handler receives false.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient

class QuitChatRoomCallback internal constructor(
    private val callback: (Boolean) -> Unit
) : RongIMClient.OperationCallback() {
    /**
     * 退出聊天室成功的回调。
     */
    override fun onSuccess() {
        RongCloudManager.logger.info("退出聊天室成功")
        callback.invoke(true)
    }

    /**
     * 退出聊天室出错
     *
     * @param errorCode 退出聊天室错误码。
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        RongCloudManager.logger.info("退出聊天室失败")
        // A null errorCode is passed on as is.
        RongCloudManager.handleErrorCode(errorCode, "quitChatRoom")
        callback.invoke(false)
    }
}
