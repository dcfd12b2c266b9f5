package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 单个台子
 */
data class  SingleProgramInConversation(
        var programId:Long=0L,
        //名称
        var programName:String="",
        //封面图 带主播信息的
        var coverPic:String="",
        //是否还在直播
        var living: String = "",
        //所在城市
        var city:String="",
        //热力值
        var heatValue:Long = 0L,
        //假的Tag  传什么就显示什么
        var rightTopTag:String=""
) : Serializable
