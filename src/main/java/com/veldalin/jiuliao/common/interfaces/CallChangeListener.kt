/*
 * Callback told of call state changes, with an optional voice duration.
 */
package com.veldalin.jiuliao.common.interfaces

/**
 * 通话状态变化
 */
interface CallChangeListener {
    fun voiceChange(state: String, voiceTime: Long?)
}
