package com.veldalin.jiuliao.common.bean.beans

/**
 * 语音数据点
 */
data class SignPoint(var voiceContent: String = "", var voiceTitle: String = "")
