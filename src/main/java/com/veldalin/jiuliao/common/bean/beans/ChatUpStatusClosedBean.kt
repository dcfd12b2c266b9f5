package com.veldalin.jiuliao.common.bean.beans

import java.util.ArrayList

/**
 * 停止聊一聊
 *
 */
data class ChatUpStatusClosedBean(
        var data: ContextUserIdBean? = null,
        var msgId: String? = null,

        var msgType: String = "",
        var targetType: String = "",

        var userIds: ArrayList<Long> = ArrayList()
)
