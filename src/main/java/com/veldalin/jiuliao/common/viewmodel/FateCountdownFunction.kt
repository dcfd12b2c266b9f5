/*
 * Turns an Rx tick value into a remaining count; with count 10, tick 3 yields 7.
 */
package com.veldalin.jiuliao.common.viewmodel

import io.reactivex.rxjava3.functions.Function

/**
 * 命运之缘倒计时 Function
 */
internal class FateCountdownFunction(private val count: Long) : Function<Long, Long> {
    /**
     * A tick larger than count gives a negative result, since nothing clamps it.
     */
    override fun apply(next: Long): Long {
        return count - next
    }
}
