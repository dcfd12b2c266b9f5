package com.veldalin.jiuliao.common.bean.beans

class IntimateVO {
    /**
     * Ids default to 0 and headPic to empty until assigned.
     */
    var programId: Long = 0//节目Id
    var userId: Long = 0//用户Id
    var headPic: String = ""//头像
    var living: Boolean = false//直播中是否显示
}
