/*
 * Pairs a voice id with a voice URL and length; all are required.
 */
package com.veldalin.jiuliao.common.bean.forms

data class AltVoiceForm(var voiceId: Long,
                        var voiceUrl: String,
                        var voiceLength: Long)
