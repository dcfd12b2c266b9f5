/*
 * Holds the profile of a user shown inside a room as a Serializable class with mutable properties
 * and no constructor parameters. It is not a data class, so two instances with equal values are
 * still not equal.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 房间用户对象
 */
class UserInfoInRoom : Serializable {
    /**
     * Stays null until assigned, so readers must handle null.
     */
    var achievementInfo: UserAchievementInfo? = null
    var age: Int = 0
    var anchorLevel: Int = 0

    //左下角是否显示发言功能
    var canInteractive: Boolean = false
    var canReport: Boolean = false
    var follow: Boolean = false
    var hasOperate: Boolean = false
    //亲密关系
    var intimateVO: IntimateVO? = null

    var magpieCnt: Int = 0
    var mystery: Boolean = false
    // 靓号
    var prettyId: Long? = null
    // 靓号
    var prettyNum: Long? = null
    // 靓号等级
    var prettyNumLevel: Int = 0
    var royalLevel: Int = 0
    var showAddFriend: Boolean = false
    var showAt: Boolean = false
    var showHomePage: Boolean = false
    var showPrivateChat: Boolean = false
    /**
     * Defaults to 0, while UserInfoForLmRoom.userId defaults to -1.
     */
    var userId: Long = 0
    var userLevel: Int = 0

    var authMark: String = ""
    /**
     * List properties start as empty lists, not null.
     */
    var badgesPic: List<String> = mutableListOf()
    var city: String = ""
    var headPic: String = ""
    var magpieList: List<String> = mutableListOf()
    var mySign: String = ""
    var nickname: String = ""
    var royalPic: String = ""
    var sex: String = ""
    var userTags: List<String> = mutableListOf()
    var userTag: String = ""
    //昵称颜色
    var nickcolor: String = ""
    //头像框
    var headPicFrame = ""
    /**
     * The type List<SingleBadge> is inferred from the initializer, which is an empty read-only
     * list.
     */
    var anchorBadges = listOf<SingleBadge>()
}
