/*
 * Three update modes as strings: Force, Recommend and None.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 更新的类型
 */
object UpdateType {
	const val Force = "Force"
	const val Recommend = "Recommend"
	const val None = "None"
}
