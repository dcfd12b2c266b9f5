package com.veldalin.jiuliao.common.bean.beans

/**
 *直播间热度改变
 */
class RoomHeatChangeBean(
         var heatValue: Long = 0
)
