package com.veldalin.jiuliao.common.viewmodel

import io.reactivex.rxjava3.functions.Consumer

/**
 * Rx error handler for the countdown: every Throwable is dropped, never rethrown.
 */
internal object OtherNoJoinCountDownErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Errors of the countdown are ignored.
    }
}
