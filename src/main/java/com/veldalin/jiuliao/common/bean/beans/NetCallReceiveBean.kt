/*
 * Data holder for a received call, with zero or empty defaults.
 */
package com.veldalin.jiuliao.common.bean.beans

data class NetCallReceiveBean(
        var callId: Long = 0,
        var userIds: LongArray = longArrayOf(),
        var callUserId: Long = 0,
        var ticketCount: Int = 0,
        var discountName: String = ""
)
