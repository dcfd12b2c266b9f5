package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *@desc 主播档期信息
 */
data class ProgramInfoHomePage(
        var programId: Long = 0,
        var programCover: String = "",
        var living: String = ""
):Serializable
