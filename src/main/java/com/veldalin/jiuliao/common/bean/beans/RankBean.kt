package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 排行榜
 */
data class RankBean(
    /*当前用户榜单*/
    var rankInfo: SingleRank = SingleRank(),
    /*具体排行*/
    var rankList: MutableList<SingleRank> = mutableListOf(),
    /*规则Url*/
    var ruleUrl: String = ""
) : Serializable
