package com.veldalin.jiuliao.common.bean.forms

/**
 * @Description :	支付信息记录
 */
class ValidateForm(
    //签名信息
    var content: String = "",
    var programId: Long = 0L
) {

}
