/*
 * Holds one selectable tag (id, name, icon, picture and selection flag), with every field
 * defaulting to zero, empty or false and serializable through Java serialization.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class LoginTagBean(
        var tagId: Long = 0L,
        var tagName: String = "",
        var tagIcon: String = "",
        var tagPic: String = "",
        var selected: Boolean = false
) : Serializable
