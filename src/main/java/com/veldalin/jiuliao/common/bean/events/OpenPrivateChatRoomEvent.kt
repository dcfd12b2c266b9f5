package com.veldalin.jiuliao.common.bean.events

/**
 * 跳到聊天界面
 */
class OpenPrivateChatRoomEvent(var userId: Long, var nickname: String, var headPic: String)
