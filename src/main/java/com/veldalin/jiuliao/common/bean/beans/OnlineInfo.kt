/*
 * Wraps one online identifier, which is empty unless set.
 */
package com.veldalin.jiuliao.common.bean.beans

data class OnlineInfo(
        var onlineId: String = ""
)
