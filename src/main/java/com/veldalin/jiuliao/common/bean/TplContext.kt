package com.veldalin.jiuliao.common.bean

import java.io.Serializable

/**
 * 模板消息的上下文（头条等）
 * @param insert 是否插队显示
 * @param seconds 显示时长（秒），0 表示不过期
 * @param msgId 消息id，跑道消息时由客户端写入
 * @param bgPicV2 背景图
 */
class TplContext(
        var insert: Boolean = false,
        var seconds: Long = 0,
        var msgId: String = "",
        var bgPicV2: String = "",
        var headPic: String = "",
        var createTime: String = ""
) : Serializable
