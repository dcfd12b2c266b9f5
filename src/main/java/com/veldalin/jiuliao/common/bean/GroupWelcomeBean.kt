package com.veldalin.jiuliao.common.bean

import java.io.Serializable

/**
 * desc : 群主配置的欢迎语
 */
class GroupWelcomeBean(
        var friendId: Long = 0,
        var content: String = "",
        var nickname: String = "",
        var msgType: String = ""
) : Serializable
