package com.veldalin.jiuliao.common.bean.beans

/**
 * 点赞/评论通知（文本消息里的 json）
 */
class ActionMessageContent(var context: ActionMsg? = null) {
    /**
     * @param comment 评论内容
     */
    class ActionMsg(var nickname: String = "", var comment: String = "")
}
