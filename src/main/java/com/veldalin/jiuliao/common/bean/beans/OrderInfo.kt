/*
 * Holds a payment order's app ID, merchant number, prepay ID, nonce, package, timestamp and
 * signature as strings.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Every field defaults to an empty string, and package needs backticks because it is a Kotlin
 * keyword.
 */
class OrderInfo {
    /**（必填参数）开发者的应用ID*/
    var appid:String = ""
    /** 商户号*/
    var partnerid:String = ""
    /**（必填参数）预支付订单*/
    var prepayid:String = ""
    /**（必填参数）随机字符串*/
    var noncestr:String = ""
    /** 数据包*/
    var `package`:String = ""
    /**（必填参数）时间戳*/
    var timestamp:String = ""
    /** （必填参数）签名*/
    var sign:String = ""
}
