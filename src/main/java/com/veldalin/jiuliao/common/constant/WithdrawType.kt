/*
 * Withdrawal channel values, where each constant's string differs from its own name.
 */
package com.veldalin.jiuliao.common.constant

object WithdrawType {
    //提现到支付宝
    const val AliWithdraw = "Alipay"
    //提现到微信
    const val WXWithdraw = "Weixin"
}
