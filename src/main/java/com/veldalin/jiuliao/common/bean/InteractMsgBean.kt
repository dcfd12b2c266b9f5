/*
 * Four integer counts (friend requests, praises, replies, system messages), each zero by default.
 */
package com.veldalin.jiuliao.common.bean

import java.io.Serializable

data class InteractMsgBean(
        var friendRequestCount: Int = 0, var praiseCount: Int = 0, var replyCount: Int = 0, var sysMsgCount: Int = 0
) : Serializable
