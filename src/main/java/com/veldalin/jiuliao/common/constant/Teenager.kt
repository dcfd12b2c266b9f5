/*
 * Holds a single string key, TeenagerPw, as a compile-time constant.
 */
package com.veldalin.jiuliao.common.constant

object Teenager {
	const val TeenagerPw = "TeenagerPw"
}
