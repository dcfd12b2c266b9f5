package com.veldalin.jiuliao.common.constant

/**
 * 提现的状态
 */
object WithdrawStatus {
    //提现处理中
    const val Processing = "Processing"
    //提现成功
    const val Success = "Success"
    //提现失败
    const val Failure = "Failure"
}
