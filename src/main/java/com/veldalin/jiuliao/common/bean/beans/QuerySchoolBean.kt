/*
 * Wraps the school list from a school query, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class QuerySchoolBean(
        var schoolList: MutableList<SingleSchool> = mutableListOf<SingleSchool>()
) : Serializable
