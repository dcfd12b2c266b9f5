package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *@desc 会话页面系统消息提示内存
 */
data class ProgramInfoInConversation(
        var coverPic: String = "",//封面图
        var living: String = "",//直播状态
        var programId: Long = 0,//档期ID
        var viewMore: String = ""//查看更多
) : Serializable
