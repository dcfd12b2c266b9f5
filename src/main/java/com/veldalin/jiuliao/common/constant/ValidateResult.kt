/*
 * Four validation outcome strings declared as plain vals rather than const, so they cannot be used
 * as annotation arguments.
 */
package com.veldalin.jiuliao.common.constant

object ValidateResult {
    /**
     * 验证通过
     */
    val PASS = "Pass"
    /**
     * 继续使用
     */
    val ALERT = "Alert"
    /**
     * 重新发送
     */
    val RESEND = "Resend"
    /**
     * 已核销，不可重用
     */
    val ONLY = "Only"
}
