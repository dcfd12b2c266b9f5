package com.veldalin.jiuliao.common.bean.beans

/**
 * 我的VIP信息
 */
data class MineVipInfo(
        var opened: Boolean = false,
        var detail: String = ""
)
