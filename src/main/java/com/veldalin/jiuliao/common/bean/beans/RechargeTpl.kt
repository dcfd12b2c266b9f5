/*
 * Describes one recharge option with its money amount, beans, bonus beans and display texts.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Every field has a default, so missing fields still build an object.
 */
data class RechargeTpl(
        var beans: Int = 0,
        var best: String = "",
        /** 优惠的额外描述组装 */
        var discountInfo: String = "",
        var money: Int = 0,
        var tplId: Int = 0,
        //首充的提示
        var firstRecharge: String = "",
        var givenBeans: Int = 0,
        var awardInfo: String = "",
        var leftTag: String = "",
        var givenBeansForAlipay: String = "",
        var tips: String = ""
)
