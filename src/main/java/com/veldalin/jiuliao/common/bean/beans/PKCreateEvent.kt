/*
 * Carries a PK creation event as a Serializable data class: action, pkId, countdown, program id,
 * participant ids and PKUser details. Every field has a default, so it can be built empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class PKCreateEvent(var nickname: String = "",
                         var action: String = "",
                         var pkId: Int = 0,
                         var userId: Long = 0,
                         var userIds: List<Long> = listOf(),
                         var detailList: List<PKUser> = listOf(),
                         var countDown: Int = 0,
                         var programId: Long = 0
                         ) : Serializable
