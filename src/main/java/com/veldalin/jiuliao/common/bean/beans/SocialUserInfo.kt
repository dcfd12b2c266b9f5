package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 联系人/喜欢我的人列表中的用户
 * @param num 亲密度
 * @param changeNum 亲密度的变化，正增负减
 * @param onlineStatus Online 在线
 * @param action 所在家族的入口，familyId 为 0 时没有家族
 */
data class SocialUserInfo(
        var userId: Long = 0,
        var headPic: String = "",
        var headFrame: String = "",
        var nickname: String = "",
        var sex: String = "",
        var age: Int = 0,
        var mySign: String = "",
        var userType: String = "",
        var meetStatus: String = "",
        var intimateLevel: Int = 0,
        var num: Int = 0,
        var changeNum: Int = 0,
        var onlineStatus: String = "",
        var onlineStatusText: String = "",
        var hasInvite: Boolean = false,
        var action: FamilyItemBeanAction = FamilyItemBeanAction()
) : Serializable
