package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 跳转控制对象
 */
data class BottomActionBean(
        var type: String = "", //定义的跳转类型
        var actionValue: Any? = null,//跳转的值
        var innerActionType: String = ""//内部功能跳转类型
) : Serializable
