package com.veldalin.jiuliao.common.bean.beans

//{"programId":12152,"programName":"水印","headPic":"","showGuides":false}
data class ThemeRoomVO
(
        var showGuides: Boolean = false,
        var programId: Long = 0L,
        var programName: String = "",
        var headPic: String = ""
)
