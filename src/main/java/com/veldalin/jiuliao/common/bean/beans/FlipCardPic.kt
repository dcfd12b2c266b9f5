/*
 * Holds three picture strings for a card, each empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class FlipCardPic(
        var backPic: String = "",
        var frontPic: String = "",
        var lockPic: String = ""
) : Serializable
