/*
 * Holds invitation text, avatar, nickname and role picture, plus friend, room and user ids, which
 * default to 0.
 */
package com.veldalin.jiuliao.common.bean.beans

data class InviteOnMicEvent(var content: String = ""/*邀请内容*/, var familyRolePic: String = "", var friendId: Long = 0, var headPic: String = ""/*头像地址*/, var nickname: String = ""/*用户名*/, var roomId: Long = 0, var userId: Long = 0)
