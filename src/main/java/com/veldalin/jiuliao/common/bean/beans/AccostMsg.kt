package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 一键搭讪中的单条消息
 * @param contentType Text 文本 / Gift 礼物
 * @param consumeBeans 发送消耗的金币
 * @param gift contentType 为 Gift 时发送的礼物
 */
data class AccostMsg(
        var targetUserInfo: TargetUserObj = TargetUserObj(),
        var contentType: String = "",
        var content: String = "",
        var consumeBeans: Long = 0,
        var gift: LiveGiftDto? = null
) : Serializable
