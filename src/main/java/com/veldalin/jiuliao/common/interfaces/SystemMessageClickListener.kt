/*
 * Receives a system message tap; touchValue defaults to an empty string.
 */
package com.veldalin.jiuliao.common.interfaces

/**
 * 系统消息的点击，touchType 为触达类型，touchValue 为触达参数
 */
interface SystemMessageClickListener {
    fun onClick(touchType: String, touchValue: String? = "")
}
