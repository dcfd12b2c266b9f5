package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 动态圈子
 * @param postNum 圈子里的动态数
 */
data class DynamicGroup(
        var groupName: String = "",
        var groupPic: String = "",
        var tagIcon: String = "",
        var postNum: Int = 0,
        var groupId: Long = 0
) : Serializable
