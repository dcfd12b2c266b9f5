package com.veldalin.jiuliao.common.constant

/**
 * 邀请类型，用于邀请统计
 */
object InviteType {

    /**
     * 语音
     */
    const val VoiceCall = "VoiceCall"

    /**
     * 视频
     */
    const val VideoCall = "VideoCall"

    /**
     * 实名
     */
    const val RealName="RealName"

    /**
     * 真人头像
     */
    const val RealHead="RealHead"

    /**
     * 开播入会
     */
    const val Game = "Game"

    /**
     * 加入家族
     */
    const val JoinFamily = "JoinFamily"
}
