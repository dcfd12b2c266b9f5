/*
 * Serializable award tier giving content, picture and sweet value, plus the cumulative sweet value
 * needed.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SingleCpTaskAward(
	// 经验
	var awardContent: String = "",
	var awardPic: String = "",
	var sweetValue: Int = 0,
	// 完成任务需要的累计值
	var needSweetValue: Int = 0
):Serializable
