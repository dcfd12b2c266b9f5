/*
 * Serializable task progress update: a task code, current and total counts, and user ids.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CpTaskChangeBean(
    var nowCount: Int = 0,
    var taskCode: String = "",
    var totalCount: Int = 0,
    var userIds: List<Long> = arrayListOf()
) : Serializable
