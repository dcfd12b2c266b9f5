/*
 * String codes recording where a call started, plus one for the friend-invite state.
 */
package com.veldalin.jiuliao.common.constant

object CallSourceType {
    //来源
    //聊天, 首页, 匹配，推荐页, 通话列表
    const val HOME: String = "Home"
    const val CallLog: String = "CallLog"
    const val MATCH: String = "Match"
    const val RECOMMEND: String = "Recommend"
    const val CHAT: String = "Chat"

    //邀请好友状态
    const val INVITE: String = "Invite"
}
