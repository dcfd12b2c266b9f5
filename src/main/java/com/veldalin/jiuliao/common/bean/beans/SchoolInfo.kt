/*
 * Serializable data class of four strings, all empty by default; equality compares all four.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SchoolInfo(
        var education: String = "",
        var educationCode: String = "",
        var school: String = "",
        var startYear: String = ""
) : Serializable
