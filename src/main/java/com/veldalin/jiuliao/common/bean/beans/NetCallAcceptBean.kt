/*
 * Holds a call's id, start time, billed user, user ids and discount name, zero or empty by
 * default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class NetCallAcceptBean(
        var callId: Long = 0,
        var startTime: Long = 0,
        var billUserId: Long = 0,
        var userIds: LongArray = longArrayOf(),
        var discountName: String = ""
)
