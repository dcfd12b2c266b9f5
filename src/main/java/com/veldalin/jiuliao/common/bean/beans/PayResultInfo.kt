package com.veldalin.jiuliao.common.bean.beans

/**
 * 下单结果，按 payType 取对应的支付参数
 * @param contentString 不为空时用网页打开支付
 * @param payloadInfo 网关支付的地址
 */
class PayResultInfo(
        var payType: String = "",
        var contentString: String = "",
        var wxOrderInfo: OrderInfo? = null,
        var alipayOrderInfo: String = "",
        var payloadInfo: PayloadInfo? = null
)
