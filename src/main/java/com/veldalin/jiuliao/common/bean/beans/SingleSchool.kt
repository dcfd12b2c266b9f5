package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * @param schoolId 学校id
 * @param schoolName 学校名称
 */
data class SingleSchool(
        var schoolId: Int = 0,
        var schoolName: String = ""
) : Serializable
