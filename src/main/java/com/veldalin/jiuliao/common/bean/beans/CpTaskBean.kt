/*
 * Serializable pair of lists, award entries and task entries, both empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CpTaskBean(
        var awardList: List<SingleCpTaskAward> = arrayListOf(),
        var taskList: List<SingleCpTask> = arrayListOf()
) : Serializable
