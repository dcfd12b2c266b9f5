/*
 * Carries an online count with changed members and room ids, defaulting empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyOnlineUsersEvent(
    var changes: List<FamilyMember> = listOf(),
    var onlineNum: Int = 0,
    var roomIds: List<Long> = listOf()
)
