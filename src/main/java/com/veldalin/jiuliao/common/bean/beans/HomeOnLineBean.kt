/*
 * A serializable pair of online status code and display text, both defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 在线状态
 */
data class HomeOnLineBean(
    var onlineStatus:String="",
    var onlineStatusText :String=""
): Serializable{
    companion object {
        const val Online = "Online"//在线
    }
}
