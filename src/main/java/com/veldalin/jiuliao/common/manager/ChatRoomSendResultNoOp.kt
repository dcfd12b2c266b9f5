/*
 * A shared do-nothing (Boolean, Message) handler for chat-room sends whose result is ignored.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.model.Message

internal object ChatRoomSendResultNoOp : (Boolean, Message) -> Unit {
    override fun invoke(success: Boolean, msg: Message) {
    }
}
