/*
 * Supplies the single shared RecallMessageListener object, returning that same instance on every
 * call.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient

internal object RecallMessageListenerProvider : () -> RongIMClient.OnRecallMessageListener {
    override fun invoke(): RongIMClient.OnRecallMessageListener {
        return RecallMessageListener
    }

}
