package com.veldalin.jiuliao.common.bean.forms

/**
 * 录制快捷语音（新增时带 period，重新录制时带 voiceId）
 */
data class QuickVoiceRecordForm(
        var voiceId: Long? = null,
        var period: String? = null,
        var voiceUrl: String,
        var voiceLength: Long
)
