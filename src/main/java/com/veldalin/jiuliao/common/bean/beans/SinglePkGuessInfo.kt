package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 用户竞猜信息
 */
data class SinglePkGuessInfo(
        var odds: String = "",//赔率
        var pkGuessType: String = "",// PkGuessType
        var totalMocoins: Long = 0,// 整体的下注
        var selfMocoins: Long = 0//自己的下注

) : Serializable
