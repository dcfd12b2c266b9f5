package com.veldalin.jiuliao.common.constant

/**
 * 圈子房间内执行的动作的类型
 */
object ChatRoomActionType {

    /**
     * 链接
     */
    const val Url = "Url"
}
