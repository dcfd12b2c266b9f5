/*
 * Holds one nullable payload of type T, which starts as null.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 *  @Description: 事件消息内容
 */
class EventMessageContent<T> {
    var context: T? = null
}
