/*
 * One price option with display text, picture, and a touch type and value.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Only prodId may be null.
 */
data class NetCallPrice(
        var action: String = "",
        var desc: String = "",
        var freeTime: Boolean = false,//是否为免费时间
        var pic: String = "",
        var prodId: String? = null,
        var title: String = "",
        var touchType: String = "",
        var touchValue: String = ""
)
