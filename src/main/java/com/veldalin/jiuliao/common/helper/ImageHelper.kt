/*
 * Picks drawable resource ids for level, badge and status icons. Where no icon applies, the result
 * is 0, so callers can test for 0 before setting an image.
 */
package com.veldalin.jiuliao.common.helper

import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.constant.MeetStatus

/**
 * 等级、认证等图标资源，没有对应图标时为 0
 */
object ImageHelper {

    //家族等级
    fun getFamilyLevelPic(level: Int): Int = if (level > 0) R.mipmap.icon_family_level else 0

    //财富等级
    fun getUserWealthLevelImg(level: Int): Int = if (level > 0) R.mipmap.icon_wealth_level else 0

    //魅力等级
    fun getCharmLevelImg(level: Int): Int = if (level > 0) R.mipmap.icon_charm_level else 0

    //亲密度等级
    fun getIntimateLevelPic(level: Int): Int = if (level > 0) R.mipmap.icon_intimate_level else 0

    /**
     * 主页昵称后的图标：管理员、真人认证，其余为实名认证图标（未实名时点击去认证）
     */
    fun getUserIcon(isRealHead: Boolean, isRealName: Boolean, userType: String?): Int = when {
        // Checked first, so a Manager who also has isRealHead still gets the manager icon; every
        // case that falls through gets the real-name icon.
        userType == "Manager" -> R.mipmap.icon_manager_home_page
        isRealHead -> R.mipmap.icon_real_head_home_page
        else -> R.mipmap.icon_real_name_home_page
    }

    /**
     * 艳遇状态图标
     */
    fun getMeetStatusResource(meetStatus: String): Int = when (meetStatus) {
        // Any status other than Wait or Meet, including an empty one, yields 0.
        MeetStatus.Wait -> R.mipmap.icon_meet_wait
        MeetStatus.Meet -> R.mipmap.icon_meet_meet
        else -> 0
    }
}
