package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 私聊礼物
 * @param chatGiftId 礼物id，-100 为占位的"更多"
 * @param tagContent 角标文字
 */
data class ChatGift(
        var chatGiftId: Int = 0,
        var giftName: String = "",
        var pic: String = "",
        var beans: Long = 0,
        var tagContent: String = ""
) : Serializable
