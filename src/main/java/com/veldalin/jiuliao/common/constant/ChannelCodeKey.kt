/*
 * Holds three lowercase key strings, each equal to its constant's name.
 */
package com.veldalin.jiuliao.common.constant

object ChannelCodeKey {
    const val MUID = "muid"
    const val UID = "uid"
    const val  PID = "pid"
}
