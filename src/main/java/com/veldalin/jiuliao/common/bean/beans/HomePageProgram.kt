/*
 * Serializable program entry holding live status, online count, cover, id and an optional PlayInfo
 * that defaults to null.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class HomePageProgram(
        var living: String = "",//是否有直播
        var onlineUserNum: Int = 0,//在线人数
        var programCover: String = "",//列表页或封面用字段
        var programId: Long = 0,
        var playInfo: PlayInfo? = null
) : Serializable
