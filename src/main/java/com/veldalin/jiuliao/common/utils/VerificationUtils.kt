package com.veldalin.jiuliao.common.utils

object VerificationUtils {
    /**
     * 是否为 11 位的手机号
     */
    fun matcherPhoneNum(phoneNum: String): Boolean = Regex("^1\\d{10}$").matches(phoneNum)

    /**
     * 是否为 18 位的身份证号（末位可为 X）
     */
    fun matcherIdCardNo(idCardNo: String): Boolean = Regex("^\\d{17}[\\dXx]$").matches(idCardNo)
}
