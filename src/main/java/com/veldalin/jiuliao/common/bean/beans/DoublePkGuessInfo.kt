/*
 * A serializable holder of a SinglePkGuessInfo list, a validity flag and result text, defaulting
 * to empty or false.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

data class DoublePkGuessInfo(
    var miniList: ArrayList<SinglePkGuessInfo> = arrayListOf(),
    //有效标示
    var validity: Boolean = false,
    //竞猜结果文案
    var resultText: String = ""
) : Serializable
