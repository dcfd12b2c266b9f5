/*
 * RxJava Consumer of Throwable whose accept discards the error.
 */
package com.veldalin.jiuliao.common.manager

import io.reactivex.rxjava3.functions.Consumer

object VibrateErrorConsumer : Consumer<Throwable> {
    override fun accept(p0: Throwable?) {
    }
}
