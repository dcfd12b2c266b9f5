package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.TplBean

import java.io.Serializable

/**
 * 礼物
 * @param chatGiftId 礼物id，-100 为补位的占位礼物
 * @param bag 是否背包中的礼物
 * @param bagCount 背包中的数量
 * @param userExp 送出一个增加的经验
 * @param sealGift 是否印章礼物 "True"/"False"
 * @param sealCustom 印章名是否可自定义 "True"/"False"
 * @param sealDays 印章有效天数
 * @param giftCount 消息中送出的数量
 * @param changeMark 背包礼物有变化，客户端据此刷新背包
 * @param countItemList 可选的赠送数量
 * @param locked 是否未解锁 "True"/"False"，等级到 unlockLevel 时解锁
 * @param popMsg 送出后的提示
 * @param showOnly 背包中已送完、只作展示
 */
data class LiveGiftDto(
        var chatGiftId: Int = 0,
        var giftName: String = "",
        var pic: String = "",
        var beans: Long = 0,
        var giftUnit: String = "",
        var typeCode: String = "",
        var prodType: String = "",
        var bag: Boolean = false,
        var bagCount: Int = 0,
        var userExp: Long = 0,
        var tips: GiftTips? = null,
        var sealGift: String = "",
        var sealCustom: String = "",
        var sealName: String = "",
        var sealPic: String = "",
        var sealDays: Int = 0,
        var giftCount: Int = 0,
        var tipsInfo: TplBean? = null,
        var specialParams: SpecialParams = SpecialParams(),
        var changeMark: Boolean = false,
        var countItemList: List<GoodsOptionCount>? = null,
        var locked: String = "",
        var unlockLevel: Int = 0,
        var popMsg: String = "",
        var showOnly: Boolean = false
) : Serializable
