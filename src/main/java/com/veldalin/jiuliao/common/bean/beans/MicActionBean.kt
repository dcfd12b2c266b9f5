package com.veldalin.jiuliao.common.bean.beans

/**
 * 类描述: 上麦相关操作
 */
data class MicActionBean(var action:String="",
                        var programIds:List<Int> = emptyList(),
                         var micInfo:MicInfo = MicInfo(),
                         var programName:String="")
