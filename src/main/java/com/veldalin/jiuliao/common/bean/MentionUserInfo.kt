package com.veldalin.jiuliao.common.bean

import java.io.Serializable

/**
 * desc :被@的用户信息 不包括自己
 */
class MentionUserInfo(

        var userId: Long = 0,
        var nickname: String = "",
        var start: Int = 0,//起始位置
        var end: Int = 0//终止位置

) : Serializable
