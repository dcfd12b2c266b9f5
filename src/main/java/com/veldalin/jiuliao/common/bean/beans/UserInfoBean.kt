package com.veldalin.jiuliao.common.bean.beans

/**
 *用户信息 比较简单的，用于统一显示头像，昵称等
 * 如需要拓展添加字段
 */
data class UserInfoBean(
        var userId: Long,
        var isAnchor: Boolean = false,
        var royalLevel: Int = -1,//贵族信息
        var userPortrait: String = "",//头像
        var displayType: List<String>? = null,//身份
        var programName: String = "",//节目名称
        var nickname: String = ""
)
