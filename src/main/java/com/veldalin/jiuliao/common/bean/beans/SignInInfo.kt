/*
 * Mutable data holder that pairs a current day index and flags with a list of SignDetailItem
 * entries, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class SignInInfo(var nowDayIndex: Int = 0,var nowDaySigned: Boolean = false, var showPopup: Boolean = false, var signDetailList: List<SignDetailItem> = listOf(), var signRemind: Boolean = false, var taskInfo: String = "", var touchType: String = "",var touchValue: String = "")
