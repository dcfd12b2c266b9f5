package com.veldalin.jiuliao.common.bean.beans

/**
 * 功能描述——描述: 麦上主播、混流等信息
 */
data class MicInfo (
    var micId :Int = 0,
    var mixStreamName : String = "",
    var joinList : ArrayList<MicAnchor> = arrayListOf()
)
