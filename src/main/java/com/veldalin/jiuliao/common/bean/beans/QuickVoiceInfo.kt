/*
 * Carries period entries, a remark and the current period, each defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class QuickVoiceInfo(var periodList: List<QuickVoiceIndexBean> = listOf(), var remark: String = "", var currPeriod: String = "")
