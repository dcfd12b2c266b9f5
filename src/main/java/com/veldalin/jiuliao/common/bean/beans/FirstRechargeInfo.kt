/*
 * Pairs a first-recharge explanation with a mutable list of SinglePack entries, both empty by
 * default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class FirstRechargeInfo(
        /**
         * 首充说明
         */
        var explain: String = "",
        /**
         * 首次充值
         */
        var packetList: MutableList<SinglePack> = mutableListOf()
) : Serializable
