package com.veldalin.jiuliao.common.bean.beans

/**
 *
 * @Description: 红包消息
 */

data class RedPacketMsg(
    var content: String = "",
    var friendId: Long = 0,
    var headPic: String = "",
    var nickname: String = "",
    var ttl: Long = 0
)
