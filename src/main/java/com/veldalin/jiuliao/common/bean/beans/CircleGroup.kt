/*
 * Holds one group's fields as a serializable value; every field has a default, so it can be built
 * with no arguments.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CircleGroup(
        var groupDesc: String = "",
        var groupId: Long = 0L,
        var groupName: String = "",
        var groupPic: String = "",
        var postNum: Long = 0L,
        var tagIcon: String = ""
) : Serializable
