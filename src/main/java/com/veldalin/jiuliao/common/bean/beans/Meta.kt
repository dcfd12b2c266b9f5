/*
 * Holds a numeric status paired with a text message.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Both fields have defaults, so it can be built with no arguments.
 */
data class Meta(
        var status: Int = 0,
        var msg: String = ""
)
