package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 功能描述——描述: 观众 上麦相关操作数据类
 */
data class MicOperateBean (
    var seconds : Int = 0,//倒计时时长
    var action : String = "",//状态
    var micId : Long = 0,//发起方的主播id
    var userId : Long = 0,//用户id
    var userIds : ArrayList<Int> = arrayListOf(),//超限主播id
    var detailList : ArrayList<MicAnchor> = arrayListOf()//麦上主播列表

):Serializable
