/*
 * Wraps a Rong IM Message with its parsed content, sender extras, business fields and display
 * settings for the client. The read-only properties below read straight from the wrapped message,
 * so replacing message changes them too. simulate and mUUID are declared outside the constructor,
 * so equals and hashCode ignore them. copy() resets simulate to false and generates a fresh random
 * mUUID.
 */
package com.veldalin.jiuliao.common.bean.message

import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.ExtraAttribute
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.ShowParams
import io.rong.imlib.model.Message
import java.util.UUID

/**
 * 给客户端填充字段
 * @property msgType 消息类型
 * @property simulate 是否是模拟消息，默认非模拟消息
 * @property mUUID    唯一标识（创建时生成）
 * @property content 解析之后的消息内容
 * @property business 和business相关的属性(赠送，红包等消息扩展字段)
 */
data class ChatParseMessage(
    /**消息类型*/
    var msgType: String,
    /**消息对象*/
    var message: Message,
    /**消息解析后的消息体*/
    var content: Any,
    /**消息发送人信息*/
    var userInfo: RoomUserChatExtra = RoomUserChatExtra(),
    /**打赏,点赞等信息*/
    var business: ChatBusiness = ChatBusiness(),
    /**客户端显示样式*/
    var msgDisplayType: Int = 1,
    /**进提醒房才会返回的信息*/
    var tipsInfo: TplBean? = null,
    /**
     * 显示的参数(礼物等)
     */
    var showParams: ShowParams? = null,
    var failType: String? = null,
    /**语音消息需要显示不上消息列表中，只是要显示内容, 就是上一条的内容*/
    var preContent: String = "",
    //金币明细的扩展属性
    var extraAttribute: ExtraAttribute? = null
) {
    /**是否是模拟消息，默认非模拟消息*/
    var simulate: Boolean = false

    /**消息唯一标识*/
    var mUUID: String = UUID.randomUUID().toString()
    /**
     * Each getter reads the current message on every access and caches nothing.
     */
    val messageId: Int
        get() = message.messageId
    /**
     * A null target or sender id becomes an empty string.
     */
    val targetId: String
        get() = message.targetId ?: ""
    val senderUserId: String
        get() = message.senderUserId ?: ""
    val messageDirection: Message.MessageDirection
        get() = message.messageDirection
    val uId: String
        get() = message.uId ?: ""
    /**
     * A null status becomes a new ReceivedStatus built from flag value 0.
     */
    val receivedStatus: Message.ReceivedStatus
        get() = message.receivedStatus ?: Message.ReceivedStatus(0)
    /**
     * A null status is reported as SENT.
     */
    val sentStatus: Message.SentStatus
        get() = message.sentStatus ?: Message.SentStatus.SENT
    val sentTime: Long
        get() = message.sentTime

}
