/*
 * String type keys for weekly or timed activity configuration, such as headline, red packet or
 * rescue entries.
 */
package com.veldalin.jiuliao.common.constant

object WeekType {

    const val DrawAct = "DrawAct"
    //头条-联赛最新消息
    const val HEADLINE = "Headline"
    //大范围获奖
    const val HOTRANGE = "HotRange"
    //红包雨时间段配置
    const val REDPACKET = "RedPacket"
    //火爆救援活动
    const val RESCUE = "Rescue"
    //周类型type
    const val WEEK = "week"
}
