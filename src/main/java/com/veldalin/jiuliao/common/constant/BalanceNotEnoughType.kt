/*
 * Normal, Small and Voice name the recharge button states shown when balance is short.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 显示小额通道 btn状态
 */
object BalanceNotEnoughType {
    //正常充值
    const val Normal: String = "Normal"
    const val Small: String = "Small"
    const val Voice: String = "Voice"
}
