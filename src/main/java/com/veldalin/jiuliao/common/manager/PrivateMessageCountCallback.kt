/*
 * Converts a count result into a plain Int for the handler. A null count and any error both arrive
 * as 0, so the handler cannot tell a failure from an empty result.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient

class PrivateMessageCountCallback internal constructor(
    private val callback: (Int) -> Unit
) : RongIMClient.ResultCallback<Int>() {
    override fun onSuccess(count: Int?) {
        RongCloudManager.logger.info("获取私聊消息数量 : ${count}}")
        callback.invoke(count ?: 0)
    }

    override fun onError(code: RongIMClient.ErrorCode?) {
        // The handler gets 0 before the error is logged.
        callback.invoke(0)
        RongCloudManager.logger.info("获取私聊消息数量错误 code : ${code?.value}，msg : ${code?.message}")
    }
}
