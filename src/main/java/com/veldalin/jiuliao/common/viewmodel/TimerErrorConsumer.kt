package com.veldalin.jiuliao.common.viewmodel

import io.reactivex.rxjava3.functions.Consumer

/**
 * Rx error handler for the timer: every Throwable is dropped, never rethrown.
 */
internal object TimerErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Errors of the timer are ignored.
    }
}
