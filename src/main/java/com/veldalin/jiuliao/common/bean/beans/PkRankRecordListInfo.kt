/*
 * Holds a season's name and time together with a list of PK rank records and a flag for more.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.util.ArrayList

data class PkRankRecordListInfo(
        var seasonName: String = "",
        var seasonTime: String = "",
        var pkList: ArrayList<PkRankRecordInfo> = arrayListOf(),
        var hasMore: Boolean = false,
        var isPull: Boolean = true
)
