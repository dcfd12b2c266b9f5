/*
 * Holds a voice URL, its length and a period; all are required.
 */
package com.veldalin.jiuliao.common.bean.forms

data class AddVoiceForm(var voiceUrl: String,
                        var voiceLength: Long,
                        var period: String)
