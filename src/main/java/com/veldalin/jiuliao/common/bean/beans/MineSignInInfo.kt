package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 我的页的签到信息
 */
data class MineSignInInfo(
        var nowDayIndex: Int = 0,
        var nowDaySigned: Boolean = false,
        var signDetailList: MutableList<SignInDetail> = mutableListOf()
) : Serializable
