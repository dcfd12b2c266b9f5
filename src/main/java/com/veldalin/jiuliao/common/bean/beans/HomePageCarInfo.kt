package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 房间车的数据
 */
data class HomePageCarInfo(
        var carName: String = "",
        var carPic: String = "",
        var carType: String = "",
        var dynamicUrl: String = "",
        var goodsId: Long = 0,
        //勋章等级
        var royalLevel: Int = 0,
        var royalName: String = "",
        var showMsg: String = ""
) : Serializable
