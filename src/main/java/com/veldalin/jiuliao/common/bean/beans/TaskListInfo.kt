/*
 * Holds the list of user tasks returned for one task type.
 */
package com.veldalin.jiuliao.common.bean.beans

data class TaskListInfo(

        var taskList: List<UserTask> = arrayListOf(),

        var taskType: String = ""
)
