/*
 * Holds a payment result: a wechat string and the beans balance.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PayWXResult(
    var wechat: String = "",
    var beans: Long = 0//余额值
)
