/*
 * Holds a user's MVP count together with a season's name and time.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PkRankUserMvpInfo(
        var mvpCnt: Int = 0,
        var seasonName: String = "",
        var seasonTime: String = ""
)
