/*
 * Serializable tally for one date string of total and replied counts.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class FateState(
        var dateStr: String = "",
        var totalNum: Long = 0,
        var replyNum: Long = 0
) : Serializable
