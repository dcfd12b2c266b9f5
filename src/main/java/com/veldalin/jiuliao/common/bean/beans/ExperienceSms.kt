package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * @Description 【体验短信】 剩余次数信息
 */

data class ExperienceSms(
        var leftCnt: Int = 0,//剩余次数
        var countDown: Long = 0//体验短信倒计时
) : Serializable
