/*
 * Names the room, the target member, the family and its leader for removing a member from a
 * family.
 */
package com.veldalin.jiuliao.common.bean.beans

data class RemoveFamilyEvent(
    var roomId: Long = 0L,//房间号
    var targetNickname: String = "",//要移出家族的家族成员昵称
    var targetUserId: Long = 0L,//要移出家族的家族成员userId
    var familyName: String = "",//家族名称
    var leaderId: Long = 0L//家族长id
)
