/*
 * Plain data class with default values; it does not implement Serializable.
 */
package com.veldalin.jiuliao.common.bean.beans

data class YearSeckillResult(
    var giftPic: String = "",
    /**
     * 点击跳转的url
     */
    var secKillUrl: String = "",
    var seconds: Long = 0
)
