/*
 * Holds a friend notice parsed from JSON, with nested friend details.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * 好友通知（文本消息里的 json）
 */
class FriendContent(var context: FriendMsg? = null) {
    class FriendMsg(var friendHeadPic: String = "", var friendNickname: String = "")
}
