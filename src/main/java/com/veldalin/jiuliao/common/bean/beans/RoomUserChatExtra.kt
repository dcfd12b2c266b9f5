/*
 * Holds the user profile, display decorations and message details, such as mentions, message id
 * and family membership, that go with a room chat message. It is one mutable data class in which
 * every property has a default, so an instance can be built empty and then filled in field by
 * field.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.MentionUserInfo
import com.veldalin.jiuliao.common.utils.SessionUtils

/**
 * The default for userId calls SessionUtils.getUserId() each time an instance is built without a
 * userId, so it takes the session user current at that moment. anchorLevel starts at -1, while the
 * other levels start at 0. Each default list is new for each instance, but copy() is shallow, so a
 * copy shares badgesPic and mentionUserList with its source.
 */
data class RoomUserChatExtra(
        var userId: Long = SessionUtils.getUserId(),
        var userAbcd: String = "",
        var nickname: String = "",
        var royalLevel: Int = 0,
        var userLevel: Int = 0,
        var anchorLevel: Int = -1,//主播等级
        var badgesPic: MutableList<String> = mutableListOf(),
        var nickColor: String = "",
        var lightColor: String = "",
        var senderId: Long = 0L,
        var headPic: String = "",
        var headFrame: String = "",
        var sex: String = "",
        var targetUserObj: TargetUserObj? = null,
        /**
         * 皇冠图标
         */
        var royalPic: String = "",
        /**
         * 皇冠小图
         */
        var royalSmallPic: String = "",
        /**
         * 用户类型
         */
        var userType: String = "",
        var heartTouch: Boolean = false,
        var tips: String? = null,
        /**
         * 扩展字段
         */
        var extraAttribute: ExtraAttribute? = null,
        /**
         * 别名
         */
        var aliasName: String = "",
        /**
         * 年龄
         */
        var age: Int = 0,
        /**
         * 城市
         */
        var city: String = "",
        /**
         * 家族角色
         */
        var familyRole: String = "",
        /**
         * 家族角色图标
         */
        var familyRolePic: String = "",
        var hasJoin: String = "",
        /**
         * 魅力值等级
         */
        var charmLevel: Int = 0,
        /**
         * @的人
         */
        var mentionUserList: MutableList<MentionUserInfo> = mutableListOf(),
        var msgId: String = "",
        /**
         * 加入的家族id
         */
        var joinFamilyId: Long = 0,
        /**
         * 加入的家族名字
         */
        var joinFamilyName: String = "",
        var joinFamilyRank: Int = 0,
        var sealPic: String = ""
)
