package com.veldalin.jiuliao.common.constant

/**
 * NetCall 价格类型
 */
object NetCallPriceType {

    /**
     * 汇报价格
     */
    const val Report = "Report"
}
