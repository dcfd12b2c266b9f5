/*
 * Both fields are nullable, so a parsed event may lack either.
 */
package com.veldalin.jiuliao.common.widgets

/**
 * 网页发给应用的事件：action 为事件名，param 为它的参数
 */
class ActionBean {
    var action: String? = null
    var param: Map<String, Any?>? = null
}
