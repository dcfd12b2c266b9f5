package com.veldalin.jiuliao.common.bean.beans

/**
 * 约聊消息状态改变
 * @param sendRole 收到通知的一方的角色，如 JOIN
 */
class LoopChatNotifyMsg(
        var dateId: Long? = null,
        var orderStatus: String? = null,
        var sendRole: String = ""
)
