package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 个人主页成就区的一项（礼物墙、勋章、座驾）
 * @param count 已获得数
 * @param totalCount 总数
 * @param picList 展示的图片
 */
data class HomePageAchievement(
        var count: Int = 0,
        var totalCount: Int = 0,
        var picList: MutableList<String> = mutableListOf()
) : Serializable
