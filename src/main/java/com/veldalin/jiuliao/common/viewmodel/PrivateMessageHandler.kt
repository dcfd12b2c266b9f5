/*
 * Forwards each parsed private chat message to TopDialogManager to be shown as a top message
 * dialog, with no checks applied here.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

/**
 * Handles private message process.
 */
class PrivateMessageHandler : MessageProcessor.PrivateMessageProcess {
    override fun process(data: ChatParseMessage) {
        TopDialogManager.showMessageDialog(data)
    }
}
