/*
 * Serializable CP task: progress reads as nowCount over totalCount, e.g. 20/400, code and status
 * are plain strings, and ttl 0 marks an untimed regular task.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SingleCpTask(
	/**
	 * GENERAL
	 * PURITY
	 * SWEETNESS
	 * LOYALTY
	 */
    var taskCode: String = "",
    var taskName: String = "",
    var taskDesc: String = "",
	// 当前CP的完成状态，如 20/400
    var nowCount: Int = 0,
    var totalCount: Int = 0,
    var awardSweetValue: Int = 0,
	/**
	 * DOING("执行中")
	 * COMPLETED("待领取")
	 * FINISHED("已完成")
	 */
    var taskStatus: String = "",
	// 0:常规任务，不应该使用计时按钮，其他：计时
    var ttl: Int = 0

) : Serializable
