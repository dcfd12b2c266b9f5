package com.veldalin.jiuliao.common.bean.beans

/**
 * 通话结束的结果
 * @param billUserId 付费的一方
 * @param totalBeans 总花费
 * @param presentCash 对方获得的收益
 */
data class NetCallHangUpBean(
        var duration: Long = 0,
        var billUserId: Long = 0,
        var totalBeans: Long = 0,
        var presentCash: String = "",
        var discountName: String = ""
)
