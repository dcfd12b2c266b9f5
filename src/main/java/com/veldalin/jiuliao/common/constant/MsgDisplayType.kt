package com.veldalin.jiuliao.common.constant

/**
 * Codes start at 1, so 0 matches none of these kinds.
 */
object MsgDisplayType {
    const val OTHER = 1//其他用户消息
    const val MINE = 2//自己的消息
    const val SYSTEM = 3//系统消息
    const val CUSTOM = 4//自定义广播消息
}
