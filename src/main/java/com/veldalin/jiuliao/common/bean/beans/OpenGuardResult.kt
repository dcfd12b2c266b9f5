package com.veldalin.jiuliao.common.bean.beans

/**
 * 开通守护的结果，也作为礼物消息发给对方（对方按 SendGiftResult 解析，故带其非空字段）
 * @param presentCash 对方获得的收益
 * @param giftInfo 送出的守护天使
 */
class OpenGuardResult(
        var presentCash: String = "",
        var giftInfo: SendGiftInfo = SendGiftInfo(),
        var specialParams: SpecialParams = SpecialParams(),
        var popMsg: String = "",
        var alertMsg: String = ""
)
