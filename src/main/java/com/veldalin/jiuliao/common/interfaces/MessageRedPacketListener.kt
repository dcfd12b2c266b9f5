/*
 * Action hook for red-packet messages in a message list.
 */
package com.veldalin.jiuliao.common.interfaces

/**
 * 消息列表里红包消息的操作
 */
interface MessageRedPacketListener {
    fun showAttention()
}
