/*
 * An error consumer that accepts any Throwable and does nothing with it.
 */
package com.veldalin.jiuliao.common.viewmodel

import io.reactivex.rxjava3.functions.Consumer

internal object TimerCancelErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
