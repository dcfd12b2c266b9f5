/*
 * Serializable record of one pack offer, holding its price, value, award code, award icon list and
 * a selected flag.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Every field has a default, so an empty pack needs no arguments.
 */
data class SinglePack(
        //说明
        var explain: String = "",
        //领取码
        var awardCode: String = "",
        //奖励详情
        var awardDetails: MutableList<GiftIcon> = mutableListOf(),
        //价格
        var money: Int = 0,
        //选中
        var selected: Boolean = false,
        //补充说明
        var subtitle: String = "",
        //价值
        var valueMoney: Int = 0,
        //模版ID
        var tplId: Int = 0,
        //背景图
        var valuePic: String = ""
) : Serializable
