/*
 * Holds one user's profile and media fields as a mutable data class. Every property has a default,
 * so an instance can be built with no arguments and then filled in field by field.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Each instance gets its own default FamilyItemBeanAction. Only thumbnails defaults to null rather
 * than empty, and chatUp is the only flag that starts true.
 */
data class EldUserInfo(
        var age: Int = 0,
        var area: String = "",
        var follow: String = "",
        var headPic: String = "",
        var nickname: String = "",
        var nickColor: String = "",
        var onlineStatusText: String = "",
        var onlineStatus: String = "",
        var sex: String = "",
        var userId: Long = 0,
        var videoCover: String = "",
        var videoPic: String = "",
        var videoUrl: String = "",
        var chatUp: Boolean = true,
        var freeTime: Boolean = false,
        var playHelloClick: Boolean = false,
        var action: FamilyItemBeanAction = FamilyItemBeanAction(),
        var incomeText: String = "",
        var professionName: String = "",
        var mySign: String = "",
        var freshUser: Boolean = false,
        var headRealPeople: Boolean = false,
        var realName: Boolean = false,
        var vip: Boolean = false,
        var userLevel: Int = 0,
        var education: String = "",
        var marriageStatusText: String = "",
        var thumbnails: List<String>? = null
)
