/*
 * Reports joining chat room targetId as true or false to the callback. Success is logged, and an
 * error goes to RongCloudManager.handleErrorCode first.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient

class JoinChatRoomCallback(private val targetId: String, private val callback: (Boolean) -> Unit) :
    RongIMClient.OperationCallback() {
    override fun onSuccess() {
        RongCloudManager.logger.info("DXC 进入聊天室成功$targetId")
        callback(true)
    }

    override fun onError(error: RongIMClient.ErrorCode?) {
        RongCloudManager.handleErrorCode(error, "joinChatRoom")
        callback(false)
    }

}
