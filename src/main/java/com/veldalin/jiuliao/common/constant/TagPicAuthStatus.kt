/*
 * Three review outcomes as strings: Wait, Pass and Reject.
 */
package com.veldalin.jiuliao.common.constant

object TagPicAuthStatus {
	const val Wait = "Wait"//等待中
	const val Pass = "Pass"//通过
	const val Reject = "Reject"//不通过
}
