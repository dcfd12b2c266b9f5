/*
 * Plain mutable data holder; every field has a default, so it can be built with no arguments.
 */
package com.veldalin.jiuliao.common.bean.beans

data class SignDetailItem(var awardName: String = "",var count: String = "", var dayIndex: Int = 0,var pic: String ="",var hasSigned: Boolean = false, var currentIndex: Boolean = false, var tips: String = "")
