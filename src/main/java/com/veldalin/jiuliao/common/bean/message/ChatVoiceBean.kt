/*
 * Holds a voice clip's remote URL, local path and duration.
 */
package com.veldalin.jiuliao.common.bean.message

data class ChatVoiceBean(
    //远程路径
    var remoteUrl: String = "",
    //本地路径
    var localPath: String = "",
    //时长
    var duration: Int = 0
)
