package com.veldalin.jiuliao.common.constant

/**
 * 仅表示家族内执行的动作的类型
 */
object FamilyActionType {


    /**
     * 跳转房间播放音乐
     */
    const val Music = "Music"
    /**
     * 跳转房间连麦
     */
    const val Voice = "Voice"
}
