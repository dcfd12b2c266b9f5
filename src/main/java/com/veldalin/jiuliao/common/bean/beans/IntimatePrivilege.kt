package com.veldalin.jiuliao.common.bean.beans

/**
 * 亲密度特权
 * @param minLevel 解锁需要的亲密等级
 * @param grayIcon 未解锁时的图标
 */
data class IntimatePrivilege(
        var title: String = "",
        var icon: String = "",
        var grayIcon: String = "",
        var minLevel: Int = 0
)
