/*
 * Open, serializable egg-smash prize summary; coins default to zero and the gift list to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

open class EggHitSumResult(
    /**
     * 砸蛋中奖的金币数
     */
    var prizeBeans: Long = 0,
    /**
     * 砸蛋中奖的礼物列表
     */
    var prizeList: List<AwardGood> = emptyList()
) : Serializable
