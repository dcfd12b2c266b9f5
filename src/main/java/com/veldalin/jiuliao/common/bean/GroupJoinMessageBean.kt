package com.veldalin.jiuliao.common.bean

import java.io.Serializable

/**
 * desc : 加入家族群时发送的消息
 */
class GroupJoinMessageBean(var content: String = "") : Serializable
