/*
 * Maps recoverType codes BEANS and CASH to labels; any other code gives an empty string.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 追回类型，值与服务端 recoverType 一致
 */
object ReBackType {
    fun getName(type: String): String = when (type) {
        "BEANS" -> "金币"
        "CASH" -> "现金"
        else -> ""
    }
}
