package com.veldalin.jiuliao.common.bean.beans

/**
 * 访客信息
 */
data class VisitInfo(
    var age: Int = 0,
    var city: String = "",
    var distance: String = "",
    var headPic: String = "",
    var name: String = "",
    var suffixText: String = "",
    var visitCnt: Int = 0,
    var lastThreeVisitors: MutableList<String> = mutableListOf()
)
