package com.veldalin.jiuliao.common.bean.beans

/**
 * 累计领取免费礼物
 */
class ObtainFreeGiftDto(
        var total: Int = 0,
        var timesForToday: Int = 0
)
