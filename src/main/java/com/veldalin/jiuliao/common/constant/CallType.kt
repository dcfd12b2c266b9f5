/*
 * Private call kind codes; these match CallRecordType's Video and Voice strings.
 */
package com.veldalin.jiuliao.common.constant

object CallType {
    //私聊电话类型
    const val VIDEO_PHONE: String = "Video"
    const val VOICE_PHONE: String = "Voice"
}
