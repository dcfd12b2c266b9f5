package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 单人账号人和消息
 */
class SingleAccountMsg(var content: String = "", var headPic: String = "", var msgCnt: Int = 0, var msgTime: Long = 0L, var nickname: String = "", var userId: Long = 0L):Serializable
