package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 我的页签到中的一天
 * @param dayGold 当天可得金币
 * @param dayGold2 第二档可得金币
 * @param pickedUp 是否已领取
 */
data class SignInDetail(
        var dayIndex: Int = 0,
        var dayGold: Long = 0,
        var dayGold2: Long = 0,
        var pickedUp: Boolean = false
) : Serializable
