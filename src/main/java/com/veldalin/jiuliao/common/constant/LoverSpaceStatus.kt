package com.veldalin.jiuliao.common.constant

/**
 * 甜蜜空间状态 LiveParams
 */
object LoverSpaceStatus {
    /**
     * 初始化
     */
    const val WaitOpen = "WaitOpen"

    /**
     * 邀请者
     */
    const val WaitInvite = "WaitInvite"

    /**
     * 被邀请者
     */
    const val WaitAccept = "WaitAccept"

    /**
     * 被邀请者拒绝，邀请者允许再次邀请
     */
    const val Invited = "Invited"

    /**
     * 成功开启
     */
    const val Open = "Open"
}
