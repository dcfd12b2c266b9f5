package com.veldalin.jiuliao.common.constant

/**
 * 消息发送失败平台
 */
object MessageFailType {
    //融云
    const val RONG_CLOUD = "RONG_CLOUD"

    //后台
    const val WEB = "WEB"
}
