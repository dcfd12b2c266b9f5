package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 我的页的用户基本信息
 * @param realName 是否实名认证 "True"/"False"
 * @param perfection 资料完善度
 * @param sealCount 印章数
 */
data class MineUserBasic(
        var userId: Long = 0,
        var nickname: String = "",
        var nickColor: String = "",
        var headPic: String = "",
        var headFrame: String = "",
        var headRealPeople: Boolean = false,
        var realName: String = "",
        var sex: String = "",
        var userType: String = "",
        var perfection: Int = 0,
        var sealCount: Int = 0,
        var anchorLevel: Int = 0
) : Serializable
