/*
 * Serializable holder pairing a user id with a nickname; -1 is the default id.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class PrivateMessageBean(
        var userId: Long = -1,
        var nickName:String = ""
):Serializable
