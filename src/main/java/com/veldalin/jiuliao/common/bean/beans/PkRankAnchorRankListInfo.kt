/*
 * Pairs a season name with its anchor ranking rows, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PkRankAnchorRankListInfo(
        var seasonName: String = "",
        var rankList: ArrayList<PkRankAnchorRankInfo>  = ArrayList()
)
