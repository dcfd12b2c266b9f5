package com.veldalin.jiuliao.common.constant

/**
 * 用户是否在线的版本
 */
object HomePageOnlineStatus {
    /**
     * 在线
     */
    const val Online = "Online"
    /**
     * 不在线
     */
    const val Offline = "Offline"
}
