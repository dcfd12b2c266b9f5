package com.veldalin.jiuliao.common.bean.forms

/**
 * 快速语音接口
 */
data class QuickVoiceForm (
        /**
         * 语音id
         */
        var voiceId:Long
)
