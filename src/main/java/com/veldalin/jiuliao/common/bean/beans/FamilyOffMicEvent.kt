package com.veldalin.jiuliao.common.bean.beans

/**
 * 家族下麦
 */
public data class FamilyOffMicEvent(
        var micNo: Int = 0,
        var userId: Long = 0,
        var roomIds: ArrayList<Long> = arrayListOf()
)
