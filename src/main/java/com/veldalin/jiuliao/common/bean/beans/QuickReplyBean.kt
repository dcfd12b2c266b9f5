package com.veldalin.jiuliao.common.bean.beans

/**
 * 注释  快捷语列表的字段信息
 */
data class QuickReplyBean(
        var content: String = "",
        var replyId: Int = 0,
        var remainTimes: Int? = null //剩余次数
)
