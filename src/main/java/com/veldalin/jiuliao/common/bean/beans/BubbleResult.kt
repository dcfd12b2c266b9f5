/*
 * Serializable holder for a riddle index, riddle info and bubble message.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class BubbleResult(
        var riddleIndex: Int = 0,
        var riddleInfo: String = "",
        var bubbleMsg: String = ""
) : Serializable
