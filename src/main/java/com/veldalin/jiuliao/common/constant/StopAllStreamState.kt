package com.veldalin.jiuliao.common.constant

/**
 * 退出房间时, 音视频的状态.
 */
object StopAllStreamState {
    /**
     * 啥都不用处理
     */
    const val Nothing = 0

    /**
     * 常规退出房间.
     */
    const val StopNormal = 1


    /**
     * 用户主动点击退出直播按钮.
     */
    const val StopAll = 2

    /**
     * 全部停止并断开连接.
     */
    const val StopAllWithDisConnect = 3
}
