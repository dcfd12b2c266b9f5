package com.veldalin.jiuliao.common.bean.beans

/**
 * DemoUserLevelInfo : com.veldalin.jiuliao.common.bean.beans
 */
 data class DemoUserLevelInfo(
	var needExp: Long = 0,
	var userExp: Long = 0,
	var userLevel: Int = 0
)
