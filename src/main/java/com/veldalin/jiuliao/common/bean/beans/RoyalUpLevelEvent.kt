/*
 * Serializable data class of mutable fields; every field has a default (grantInfo defaults to
 * null, the rest to zero or empty), so no-argument construction works.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class RoyalUpLevelEvent(
        var newLevel: Int = 0,
        var money: Long = 0,
        var newLevelName: String = "",
        var royalName: String = "",
        var changeCount: Int=0,
        var userId: Long = 0,
        var userIds:List<Int> = emptyList(),
        var grantInfo:List<GrantInfo>?=null
) : Serializable
