/*
 * Mutable holder for a direct message to a friend, with optional file, voice, reply, quote, post
 * and quick-reply references; only friendId and content are non-null.
 */
package com.veldalin.jiuliao.common.bean.forms

class SendMsgForm(
        var friendId: Long = 0,
        var content: String = "",
        var fateId: String? = null,
        var filePath: String? = null,
        var duration: Int? = null,
        var voiceId: Long? = null,
        //回复目标消息的id
        var replyId: Int? = null,
        //引用类型
        var quoteType: String? = null,
        //动态id
        var postId: Long? = null,
        var sourceType: String? = null,
        //快捷回复的id
        var quickReplyId: Int? = null
)
