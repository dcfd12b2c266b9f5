/*
 * Pairs a friend with a program; both ids required, fateId optional.
 */
package com.veldalin.jiuliao.common.bean.forms

class SendRoomForm(
    var friendId: Long,
    var programId: Long,
    var fateId: String? = null
)
