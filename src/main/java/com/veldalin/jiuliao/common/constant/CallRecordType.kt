package com.veldalin.jiuliao.common.constant

//通话记录类型
object CallRecordType {
    //视频通话
    const val Video: String = "Video"
    //语音通话
    const val Voice: String = "Voice"
}
