package com.veldalin.jiuliao.common.bean.beans

/**
 * 充值页的数据
 * @param beans 当前余额
 * @param rechargeBeans 其中充值所得的金币
 * @param platformBeans 其中平台赠送的金币
 * @param tplList 充值档位
 * @param payTypes 可用的支付渠道，如 WXPayApp、AlipayApp
 * @param alipayAggregationType 支付宝聚合支付的方式
 * @param wxPayAggregationType 微信聚合支付的方式
 * @param miniProgramId 微信小程序支付时的小程序id
 * @param customerUrl 客服/帮助地址
 */
data class RechargeRespDto(
        var beans: Long = 0,
        var rechargeBeans: Long = 0,
        var platformBeans: Long = 0,
        var tplList: MutableList<RechargeTpl> = mutableListOf(),
        var adList: MutableList<AdInfoBean>? = null,
        var payTypes: String = "",
        var alipayAggregationType: String = "",
        var wxPayAggregationType: String = "",
        var miniProgramId: String = "",
        var customerUrl: String = ""
)
