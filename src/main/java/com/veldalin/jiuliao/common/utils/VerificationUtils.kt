package com.veldalin.jiuliao.common.utils

object VerificationUtils {
    /**
     * 是否为 11 位的手机号
     */
    fun matcherPhoneNum(phoneNum: String): Boolean = Regex("^1\\d{10}$").matches(phoneNum)
}
