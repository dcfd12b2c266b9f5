package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.TplBean

/**
 * 发送消息（经服务端）后的结果
 * @param consumeBeans 本条消息消耗的金币
 * @param presentCash 对方获得的收益
 * @param receivedCash 自己获得的收益
 * @param useChatTicket 是否使用了聊天券
 * @param msgId 服务端的消息id
 * @param beans 发送后的余额
 * @param resultCode 服务端的校验结果
 */
data class SendMsgBean(
        var consumeBeans: Long = 0,
        var presentCash: String = "",
        var receivedCash: String = "",
        var useChatTicket: String = "",
        var expiredText: String = "",
        var tipsInfo: TplBean? = null,
        var msgId: String = "",
        var beans: Long = 0,
        var resultCode: String = ""
)
