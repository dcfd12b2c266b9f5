package com.veldalin.jiuliao.common.constant

/**
 * 加入家族的类型
 */
object FamilyJoinType {

    /**
     * 申请加入时，生成的消息，申请/通过/拒绝
     */
    const val Apply = "Apply"

    /**
     * 邀请
     */
    const val Invite = "Invite"

    /**
     * 用于会话消息的引导
     */
    const val MsgGuide = "MsgGuide"

    /**
     * 发红包
     */
    const val RedPacket = "RedPacket"

    /**
     * 家族会话的顶部引导
     */
    const val TopGuide = "TopGuide"


}
