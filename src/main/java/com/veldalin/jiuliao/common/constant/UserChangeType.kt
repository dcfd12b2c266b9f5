/*
 * Three change kinds as short strings: New, Del and Mod.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 收到后台消息判断操作类型
 */
object UserChangeType {
    const val New = "New"
    const val Del = "Del"
    const val Mod = "Mod"
}
