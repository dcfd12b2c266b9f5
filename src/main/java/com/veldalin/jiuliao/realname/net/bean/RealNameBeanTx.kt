package com.veldalin.jiuliao.realname.net.bean

/**
 * 类介绍:腾讯人脸验证信息
 */
data class RealNameBeanTx(
    /**
     * faceid：实人核身的唯一标识
     */
     var faceId: String= "",

    /**
     * orderno：本次实人核身的订单号
     */
     var orderNo: String= "",

    /**
     * userid: 用户id
     */
     var userId: String= "",

    /**
     * nonce: 随机字符串
     */
     var nonce: String= "",

    /**
     * sign: 签名
     */
     var sign: String= "",

    /**
     * appid: 实名appid（不同的活体版本，使用的appid不同）
     */
     var appid: String= "",

    /**
     * apiversion: api版本号
     */
     var apiVersion: String= "",

    /**
     * licence:Youtu SDK 对应的License
     */
     var licence: String= "",


    /**
     * need:是否需要跳转腾讯实名认证
     */
    var need: Boolean= false
)
