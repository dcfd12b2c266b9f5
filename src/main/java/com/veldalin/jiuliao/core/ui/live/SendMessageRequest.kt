/*
 * Wraps validateAndSendMessage in the shared request helper and passes onSendMessageError to it as
 * the error callback.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.suger.request

/**
 *  发送弹幕请求
 */
internal suspend fun PlayerViewModel.sendMessageRequest(msg: String) {
    request(
        block = { validateAndSendMessage(msg) },
        error = { onSendMessageError() }
    )
}
