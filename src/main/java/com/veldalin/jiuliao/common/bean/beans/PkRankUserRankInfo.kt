/*
 * Bundles the season name and time, the user's own result and a ranking page.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * rankInfo and rankPage default to null.
 */
data class PkRankUserRankInfo(
        //当前赛季名称
        var seasonName: String = "",
        //赛季时间区间
        var seasonTime: String = "",
        //我的成绩
        var rankInfo: PkRankUserInfo? = null,

        //排行榜单
        var rankPage: PkRankUserListInfo? = null,

        var isPull: Boolean = true// 是否处于下拉
)
