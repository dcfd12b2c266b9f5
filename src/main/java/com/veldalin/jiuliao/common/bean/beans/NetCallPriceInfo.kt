/*
 * Groups the price options for one call type with a beans count.
 */
package com.veldalin.jiuliao.common.bean.beans

data class NetCallPriceInfo(
        var beans: Long = 0,
        var callType: String = "",
        var priceList: List<NetCallPrice> = listOf()
)
