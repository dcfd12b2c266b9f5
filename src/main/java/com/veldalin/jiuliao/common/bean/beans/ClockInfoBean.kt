/*
 * Bundles award and clock lists with month data into one serializable record.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * The award and clock lists are val, so their references stay fixed while their contents can
 * change; monthList can also be reassigned.
 */
data class ClockInfoBean(val awardList: MutableList<ClockAward> = mutableListOf(),
                         val clockList: MutableList<SingleClock> = mutableListOf(),
                         var clockMonth: String = "",
                         var monthList: MutableList<String> = mutableListOf(),
                         var clockDays: Int = 0
):Serializable
