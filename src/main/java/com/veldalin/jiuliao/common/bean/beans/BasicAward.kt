package com.veldalin.jiuliao.common.bean.beans

/** 通用奖励类型 */
data class BasicAward(
        var awardName: String = "",
        var awardPic: String = ""
)
