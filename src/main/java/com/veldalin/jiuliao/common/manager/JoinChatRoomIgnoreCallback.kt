/*
 * Join-chat-room callback that ignores the boolean result it receives.
 */
package com.veldalin.jiuliao.common.manager

object JoinChatRoomIgnoreCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
