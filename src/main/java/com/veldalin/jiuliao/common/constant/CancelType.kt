package com.veldalin.jiuliao.common.constant

//取消类型
object CancelType {
    //取消支付
    const val Normal = "Normal"
    //支付超时
    const val Timeout = "Timeout"
}
