package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.ChatUser

/**
 * 礼物面板的数据
 * @param showTab 默认打开的礼物分类 typeCode
 * @param bagChange 背包是否有变化，客户端用来判断是否刷新背包
 * @param runwayMaxBeans 跑道道具的金币值
 * @param luckyHitEgg 幸运砸蛋开关
 * @param anonymousHitEgg 匿名砸蛋开关
 * @param discountFirst 优先使用折扣
 * @param showRechargeBag 是否显示充值礼包 "True"/"False"
 * @param user 送礼人自己的资料
 */
data class GiftDataDto(
        var giftGroupList: List<GroupInfo>? = null,
        var showTab: String = "",
        var beans: Long = 0,
        var bagChange: Boolean = false,
        var userLevel: Int = 0,
        var userExp: Long = 0,
        var needExp: Long = 0,
        var runwayMaxBeans: Long = 0,
        var luckyHitEgg: String = "",
        var anonymousHitEgg: String = "",
        var discountFirst: String = "",
        var showRechargeBag: String = "",
        var user: ChatUser? = null
)
