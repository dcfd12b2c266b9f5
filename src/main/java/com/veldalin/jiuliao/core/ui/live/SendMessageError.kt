/*
 * After a failed send, sets the sending flag mMessageSending back to false.
 */
package com.veldalin.jiuliao.core.ui.live

/**
 *  发送弹幕异常
 */
internal suspend fun PlayerViewModel.onSendMessageError() {
    mMessageSending.value = false
}
