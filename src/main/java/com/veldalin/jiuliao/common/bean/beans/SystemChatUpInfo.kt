/*
 * Plain data holder pairing a content string with two ChatUser profiles, an own user ID that
 * defaults to 0, and two optional TplBean values that default to null.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.TplBean

data class SystemChatUpInfo(
        var content: String = "",
        /**
         * 好友用户信息
         * */
        var friendUser: ChatUser = ChatUser(),
        var tips: TplBean? = null,
        /**
         * 自己用户信息
         * */
        var user: ChatUser = ChatUser(),
        /**
         * 自己ID
         * */
        var userId: Long = 0,
        var receiverTips: TplBean? = null
)
