/*
 * String tags naming which guided flow a chat gift came from.
 */
package com.veldalin.jiuliao.common.constant

object ChatGiftSource {

    /**
     * 女性新手引导
     */
    const val ChatGuide = "ChatGuide"
    /**
     * 男性聊天权益任务
     */
    const val ChatBenefit = "ChatBenefit"

}
