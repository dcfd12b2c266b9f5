/*
 * Maps Male and Female to display text; any other value yields an empty string.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 性别，值与服务端一致
 */
object Sex {
    fun getSexText(sex: String): String = when (sex) {
        "Male" -> "男"
        "Female" -> "女"
        else -> ""
    }
}
