/*
 * Wraps a ChatParseMessage with a historyMsg flag that defaults to false.
 */
package com.veldalin.jiuliao.common.bean.events

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage

class ChatRoomMessageBean(var msg: ChatParseMessage, var historyMsg: Boolean = false)
