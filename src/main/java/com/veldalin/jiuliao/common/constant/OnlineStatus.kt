package com.veldalin.jiuliao.common.constant

/**
 * 在线状态
 */
object OnlineStatus {
    /**
     * 在线
     */
    const val Online = "Online"

    /**
     * 离线
     */
    const val Offline = "Offline"
}
