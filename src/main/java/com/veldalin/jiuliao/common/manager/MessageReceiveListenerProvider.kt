/*
 * Supplies the single shared MessageReceiveListener object, returning that same instance on every
 * call.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient

internal object MessageReceiveListenerProvider : () -> RongIMClient.OnReceiveMessageListener {
    override fun invoke(): RongIMClient.OnReceiveMessageListener {
        return MessageReceiveListener
    }

}
