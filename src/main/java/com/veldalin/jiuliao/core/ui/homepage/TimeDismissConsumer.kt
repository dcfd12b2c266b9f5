/*
 * Receives a Throwable and takes no action on it.
 */
package com.veldalin.jiuliao.core.ui.homepage

import io.reactivex.rxjava3.functions.Consumer

object TimeDismissConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // errors are ignored
    }
}
