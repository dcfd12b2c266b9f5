/*
 * Mutable data holder whose fields all have defaults, so a no-argument instance can be built.
 */
package com.veldalin.jiuliao.common.bean.beans

data class DrawInfo(
    var draw: String = "",
    var drawStatus: String = "",
    var drawingNum: Int = 0,
    var logId: Long = 0,
    var ttl: Long = 0

)
