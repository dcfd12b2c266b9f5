/*
 * Hands incoming public-screen text and events to MessageProcessor's main-thread handlers. Text is
 * wrapped in a one-item list, and events are converted to typed objects.
 */
package com.veldalin.jiuliao.common.message_dispatch

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.veldalin.jiuliao.common.bean.TplBean

/**
 * 公屏文本与幸运礼物、守护、主播升级等事件的接收者：
 * 文本作为公屏消息、事件转换成对应类型后，交给主线程上注册的处理器
 */
object MessageReceptor {

    fun putTextMessageWithData(bean: TplBean) {
        MessageProcessor.processTextMessageOnMain(arrayListOf(bean), MessageProcessor.TextMessageType.PUBLIC_MESSAGE)
    }

    /**
     * @param context 事件的原始内容，按 eventCode 对应的类型转换
     */
    fun putEventMessage(eventCode: String, context: JSONObject?) {
        // eventCode must name an EventMessageType constant, or valueOf throws. A null context
        // skips conversion and passes null.
        val data = context?.let { JSON.toJavaObject(it, EventMessageType.valueOf(eventCode).klass) }
        MessageProcessor.processEventMessageOnMain(data, eventCode)
    }
}
