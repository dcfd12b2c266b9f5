/*
 * Bundles one ranking entry, a mutable list of entries, a ttl number and a rule URL.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class FlowerDayListBean(
        var rankInfo: SingleFlowerDayListBean = SingleFlowerDayListBean(),
        var rankList: MutableList<SingleFlowerDayListBean> = mutableListOf(),
        var ttl: Long = 0,
        var ruleUrl: String = ""
) : Serializable
