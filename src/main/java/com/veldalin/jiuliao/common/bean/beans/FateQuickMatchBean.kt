/*
 * Quick match record: matched user, unreplied count, fate id, expiry time and suggested chat text.
 */
package com.veldalin.jiuliao.common.bean.beans

class FateQuickMatchBean(var userInfo: UserInfoInRoom = UserInfoInRoom(),
                         var noReplyNum: Int = 0,
                         var fateId: String = "",
                         var expTime: Long = 0,
                         var quickChat: String = "")
