/*
 * Wraps a list of SignPoint entries, which is empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class VoiceSignPointBean(
    var points: List<SignPoint> = listOf()
)
