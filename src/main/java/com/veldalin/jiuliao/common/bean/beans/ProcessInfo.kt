package com.veldalin.jiuliao.common.bean.beans

/**
 * 流程每个小项里信息
 */
data class ProcessInfo(
        var giftId: Int = 0,//礼物id
        var needCount: Int = 0,//礼物总数
        var nowCount: Int = 0//当前已收礼物数
)
