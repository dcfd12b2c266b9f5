package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 单个场次领取人
 */
data class SingleRedUser(
        var bestLuck: String = "",//是否手气最佳
        var headPic: String = "",
        var nickname: String = "",
        var robBeans: String = "",//领取分币
        var robTime: String = "",
        var userId: String = ""
) : Serializable
