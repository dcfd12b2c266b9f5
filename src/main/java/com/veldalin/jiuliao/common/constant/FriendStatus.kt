package com.veldalin.jiuliao.common.constant

/**
 * Description:好友申请的状态
 */
object FriendStatus {

    /**
     * 未关注。
     */
    const val None = "None"

    /**
     * 待回复
     */
    const val Wait = "Wait"

    /**
     * 正常
     */
    const val Normal = "Normal"

    /**
     * 已屏蔽
     */
    const val Shield = "Shield"

    /**
     * 系统限制添加（因为发送列表内容检测出敏感词汇，或者扫号，或者被对方封禁等等一系列情况）
     * 这种情况只允许进行封禁，不提供其他任何操作。
     */
    const val Black = "Black"

}
