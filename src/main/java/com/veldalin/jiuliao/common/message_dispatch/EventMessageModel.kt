/*
 * Carries one event as a string code plus an untyped, nullable payload.
 */
package com.veldalin.jiuliao.common.message_dispatch

/**
 * 消息事件
 */
class EventMessageModel {

    var eventCode: String = ""
    var eventData: Any? = null

}
