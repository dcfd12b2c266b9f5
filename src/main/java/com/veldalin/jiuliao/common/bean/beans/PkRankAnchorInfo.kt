package com.veldalin.jiuliao.common.bean.beans

/**
 * Every field has a default, so a missing value reads as empty text, zero or null.
 */
data class PkRankAnchorInfo(
        var seasonName: String = "",//赛季名称
        var lastTop1: PkRankLastChampionInfo? = null,//上赛季第一名
        var anchorInfo: PkAnchorInfo? = null, //个人信息
        var stageInfo: PkRankInfo? = null,//段位信息
        var pkCnt: Int = 0,//pK场次
        var winRatio: String = "",//胜率
        var todayWinCnt: Int = 0,//今日胜场
        var totalPkScore: Long = 0L,//总得分
        var ranking: String = ""//当前排名
)
