/*
 * Holds one serializable award entry with current and total counts, both defaulting to zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class ClockAward(
        var awardName: String = "",
        var awardPic: String = "",
        var nowCount: Int = 0,
        var totalCount: Int = 0
):Serializable
