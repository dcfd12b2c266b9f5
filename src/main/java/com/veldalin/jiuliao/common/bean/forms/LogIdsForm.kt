package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 日志ids
 */
data class LogIdsForm(
        var logIds:String="" //选中的日志id
) : Serializable
