/*
 * Carries a user's education level, school number and entry year, each optional and nullable.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class SaveSchoolForm(
    var education: String? = null, //	学历
    var schoolId: Int? = null, //	学校编号
    var startYear: String? = null //	入学年份
): Serializable
