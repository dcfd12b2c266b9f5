package com.veldalin.jiuliao.common.bean.forms

/**
 * 保存语音签名
 * @param voiceLength 时长（秒）
 */
data class VoiceSignForm(var voiceUrl: String,
                         var voiceLength: Long)
