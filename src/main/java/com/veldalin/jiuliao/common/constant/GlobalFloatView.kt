package com.veldalin.jiuliao.common.constant

/**
 * 控制全局悬浮窗类型
 */
object GlobalFloatView {

    /**
     * 房间的连麦
     */
    const val RoomAudio=1

    /**
     * 视频连麦
     */
    const val VideoMatch=2
}
