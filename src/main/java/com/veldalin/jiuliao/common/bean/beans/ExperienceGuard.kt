package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *@Description:点击进场接口返回的体验的守护
 */
data class ExperienceGuard(
        var status: String = "",//当前体验守护状态
        var autoPopup: Boolean = false,//是否需要自动弹出体验守护弹框
        var experienceCountDown: Long = 0,//体验守护倒计时
        var tips: String = "",//开启满屏飞机tips
        var descUrl: String = "",//描述的url也就是活动规则
        var descTitle: String = ""//开启满屏飞机描述标题
) : Serializable
