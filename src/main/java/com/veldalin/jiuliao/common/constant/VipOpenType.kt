package com.veldalin.jiuliao.common.constant

/**
 * 开通会员的类型
 */
object VipOpenType {
    /** 视频通话会员 */
    const val VipNetCall = "VipNetCall"
    /** 私信会员 */
    const val VipChat = "VipChat"
    /** 私信上浮 */
    const val VipChatUp = "VipChatUp"
    /** 查看访客会员 */
    const val VipVisitor = "VipVisitor"
    /** 聊天气泡会员 */
    const val VipChatBubble = "VipChatBubble"
    /** 会员头像框 */
    const val VipHeadFrame = "VipHeadFrame"
    /** 跳转到会员中心 */
    const val VipCenter = "VipCenter"
}
