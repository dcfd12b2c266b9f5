/*
 * Mutable payment details: product name, description, callback URL and an amount kept as a string.
 */
package com.veldalin.jiuliao.common.bean.beans

class OppoPayInfo {
    /** 商品描述*/
    var productDesc:String = ""
    /** 金额*/
    var amount:String = ""
    /** 支付结果回调地址*/
    var callbackUrl:String = ""
    /** 商品名称*/
    var productName:String = ""
}
