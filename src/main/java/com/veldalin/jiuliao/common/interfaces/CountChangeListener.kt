/*
 * Callback told when a tracked count changes to a new value.
 */
package com.veldalin.jiuliao.common.interfaces

/**
 * 数量变化
 */
interface CountChangeListener {
    fun countChange(count: Int)
}
