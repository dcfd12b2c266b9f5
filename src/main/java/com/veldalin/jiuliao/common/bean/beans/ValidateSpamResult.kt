/*
 * Mutable result of a content moderation check, holding a result code, optional replacement text,
 * a mute duration and parameters for a follow-up review.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * resultCode is a String, so its values are compared as text such as "0", not as numbers.
 */
class ValidateSpamResult {
    /**
     * 0=审核通过
     * 1=不通过，禁止发送
     * 2=上下文有关，待回调在审核
     * */
    var resultCode = ""
    /**
     * 修改后的新内容
     * */
    var newContent: String? = null

    /**
     * 噤声时长
     * */
    var speakTtl: Long = 0

    /**
     * 继续审核类型
     * */
    var callbackType: String? = null

    /**
     * 审核所需参数
     * */
    var callbackInitJson: String? = null
}
