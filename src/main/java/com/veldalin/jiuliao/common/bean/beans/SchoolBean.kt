/*
 * Serializable data class of text fields and a mutable list; each instance gets its own new empty
 * list.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SchoolBean(
        var school: String = "",
        var education: String = "",
        var startYear: String = "",
        var configList: MutableList<EducationBean> = mutableListOf(),
        var educationText: String = ""
) : Serializable
