/*
 * Pairs a non-null school name with an optional, nullable education level.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class SchoolForm(
    var school: String = "",//学校名称
    var educationType: String? = null//学历
) : Serializable
