/*
 * Holds thumbnail, remote and local image locations, each defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.message

data class ChatImageBean(
    // 缩略图
    var thumUri: String = "",
    // 远程图片地址
    var remoteUri: String = "",
    // 本地地址
    var localUri: String = ""
)
