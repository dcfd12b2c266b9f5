/*
 * Three task states as strings that match their constant names.
 */
package com.veldalin.jiuliao.common.constant

object TaskStatus {
	const val Wait = "Wait" // 等待完成
	const val Finish = "Finish" // 已完成
	const val Expired = "Expired"// 已过期
}
