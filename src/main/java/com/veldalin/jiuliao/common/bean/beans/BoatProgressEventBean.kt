/*
 * Holds the mutable state for a boat progress-bar animation event: completion flag, difference,
 * red packets and an optional detail URL.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * 小船进度条动画事件信息
 */
class BoatProgressEventBean {
    var finied: Int = 0//进度完成:0还差多少金豆拿红包,1已得红包
    var finiedName: String = ""//规定多少人数得红包
    var diff: Long = 0L
    var redPacketData: ArrayList<RedPacketData>? = null//红包信息
    var queryDetailUrl:String? =null
}
