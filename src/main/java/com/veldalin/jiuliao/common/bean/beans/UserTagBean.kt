package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 用户的标签
 * @param mark 是否标记 "True"/"False"
 */
data class UserTagBean(
        var tagId: Int = 0,
        var tagName: String = "",
        var tagPic: String = "",
        var tagIcon: String = "",
        var mark: String = ""
) : Serializable
