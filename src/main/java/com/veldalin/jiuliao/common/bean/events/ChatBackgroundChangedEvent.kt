package com.veldalin.jiuliao.common.bean.events

/**
 * 背景改变
 */
class ChatBackgroundChangedEvent(var friendId: Long)
