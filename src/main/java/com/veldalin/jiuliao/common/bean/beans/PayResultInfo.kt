package com.veldalin.jiuliao.common.bean.beans

/**
 * 下单结果，按 payType 取对应的支付参数
 * @param contentString 不为空时用网页打开支付
 * @param payloadInfo 网关支付的地址
 * content 是服务端的下单内容：支付宝为订单串，微信/OPPO 为参数对象；payload 是网关支付参数的 JSON
 */
class PayResultInfo(
        var payType: String = "",
        var contentString: String = "",
        var wxOrderInfo: OrderInfo? = null,
        var alipayOrderInfo: String = "",
        var payloadInfo: PayloadInfo? = null
) {
    var content: Any? = null
    var oppoOrderInfo: OppoPayInfo? = null
    var payload: String? = null
}
