/*
 * Returns the connection status listener, which is always the single ConnectionStatusListenerImpl
 * object.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient

object ConnectionStatusListenerProvider : () -> RongIMClient.ConnectionStatusListener {
    override fun invoke(): RongIMClient.ConnectionStatusListener {
        return ConnectionStatusListenerImpl
    }
}
