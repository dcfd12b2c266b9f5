/*
 * Holds home screen data: choice status, avatar, join count, probability, year and dynamics.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class FateHomeInfo(
        //当前用户是否已完成选择
        var completeChoose: Boolean = false,
        //动态列表
        var dynamicList: List<FateDynamic> = listOf(),
        //用户头像
        var headPic: String = "",
        //参加人数
        var joinNum: String = "",
        //匹配概率
        var probability: String = "",
        //年份
        var year: String = ""
)
