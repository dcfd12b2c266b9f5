/*
 * Holds a user's id, avatar, type and description, defaulting to empty or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class DynamicTopUser(
        var desc: String = "",
        var headPic: String = "",
        var type: String = "",
        var userId: Long = 0
)
