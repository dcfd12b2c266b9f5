/*
 * An Rx error consumer that only prints the stack trace of each throwable it receives.
 */
package com.veldalin.jiuliao.common.viewmodel

import io.reactivex.rxjava3.functions.Consumer

/**
 * 命运之缘 错误 Consumer
 */
internal object FateErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        (throwable as java.lang.Throwable).printStackTrace()
    }


}
