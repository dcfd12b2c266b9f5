/*
 * RxJava Consumer that takes a possibly null Throwable and neither logs nor rethrows it.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import io.reactivex.rxjava3.functions.Consumer

internal  object TaskTimerErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // Errors are ignored.
    }
}
