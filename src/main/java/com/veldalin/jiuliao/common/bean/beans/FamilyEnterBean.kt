/*
 * Groups the state for entering a family: the family, this user's info in it, room permission,
 * token, game address, red packets, ads, beans, tool ordering, free gifts, quick replies and the
 * previous family id.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.GroupUserInfo

/**
 * Every field has a default, so it builds with no arguments; only freeGiftInfo is nullable, and
 * lists start empty and mutable.
 */
data class FamilyEnterBean(
        var familyInfo: FamilyInfo = FamilyInfo(),
        /**
         * 这个家族下的用户信息
         */
        var userInfo: GroupUserInfo = GroupUserInfo(),
        var living: Boolean = false,
        /**
         * 是否有创建语聊的权限
         */
        var canManageAudioRoom: Boolean = false,
        var authToken: String = "",
        /**
         * 吃鸡游戏地址
         */
        var chickenGameUrl: String = "",
        /**
         * 红包列表
         */
        var redPacketList: MutableList<RedPacketInfo> = mutableListOf(),
        /**
         * 广告列表
         */
        var adList: MutableList<AdInfoBean> = mutableListOf(),
        var beans: Long = 0,
        /**
         * 更多功能排序信息
         */
        var moreToolInfo: MoreToolBean = MoreToolBean(),
        /**
         * 免费礼物信息
         */
        var freeGiftInfo: FreeGiftInfo? = null,
        var quickReplyList: MutableList<String> = mutableListOf(),
        /**
         * 上一次进入的家族id
         */
        var lastFamilyId: String = "",
        var openChatSearch: String = ""
)
