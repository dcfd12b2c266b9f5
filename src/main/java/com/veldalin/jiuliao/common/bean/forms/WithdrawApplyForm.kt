package com.veldalin.jiuliao.common.bean.forms

/**
 * Neither field has a default; type takes ALIPAY, WECHAT or BANK.
 */
class WithdrawApplyForm(
    //必须
    var tplId: Int,
    //WITHDRAW_TYPE_ALIPAY "ALIPAY" 支付宝
    //WITHDRAW_TYPE_WECHAT "WECHAT" 微信
    //WITHDRAW_TYPE_BANK "BANK" 银行
    var type: String
) {


}
