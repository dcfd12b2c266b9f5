package com.veldalin.jiuliao.common.bean.forms

/**
 * 快捷语音备注
 */
data class QuickVoiceRemarkForm(
        var voiceId: Long,
        var remark: String
)
