package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 鲜花名人榜上的用户
 * @param day 上榜的日期（几号）
 * @param myself 是否自己 "True"/"False"
 */
data class FamousUser(
        var headPic: String = "",
        var nickname: String = "",
        var day: Int = 0,
        var myself: String = ""
) : Serializable
