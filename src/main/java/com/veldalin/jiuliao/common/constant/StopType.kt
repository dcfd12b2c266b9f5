package com.veldalin.jiuliao.common.constant

/**
 * 停止直播的类型
 */
object StopType {
    /**
     * 正常主播端停止直播
     */
    const val NORMALSTOP = "NormalStop"

    /**
     * 强制停播
     */
    const val FORCESTOP = "ForceStop"
}
