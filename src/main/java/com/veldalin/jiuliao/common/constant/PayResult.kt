package com.veldalin.jiuliao.common.constant

/**
 * 支付结果
 */
enum class PayResult {
    PAY_SUCCESS,
    PAY_CANCEL,
    PAY_FAIL,
    //重复支付
    PAY_REPETITION,
    //已发起支付（H5 支付）
    IS_PAY
}
