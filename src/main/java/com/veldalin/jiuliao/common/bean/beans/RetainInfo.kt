package com.veldalin.jiuliao.common.bean.beans

/**
 * 用户挽留
 */
data class RetainInfo(
        var city: String = "",
        var hasData: Boolean = false,
        var headPic: String = "",
        var nickName: String = "",
        var touchText: String = "",
        var touchType: String = "",
        var touchValue: String = ""
)
