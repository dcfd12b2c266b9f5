/*
 * Send result callback that ignores both the success flag and the message.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.model.Message

object SendCustomMessageNoop : (Boolean, Message) -> Unit {
    override fun invoke(success: Boolean, message: Message) {

    }
}
