/*
 * Serializable data class holding a perfection count and a headRealPeople string.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class UserHeadChangeBean(var perfection: Int = 0, var headRealPeople: String = "") : Serializable
