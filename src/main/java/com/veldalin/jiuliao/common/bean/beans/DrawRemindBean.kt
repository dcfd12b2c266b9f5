/*
 * Mutable Serializable data class of two strings, both defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class DrawRemindBean(
    var withdrawUrl: String = "",
    var cash: String = ""
) : Serializable
