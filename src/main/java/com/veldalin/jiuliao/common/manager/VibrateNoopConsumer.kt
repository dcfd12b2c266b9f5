/*
 * RxJava Consumer of Void whose accept does nothing.
 */
package com.veldalin.jiuliao.common.manager

import io.reactivex.rxjava3.functions.Consumer

object VibrateNoopConsumer : Consumer<Void> {
    override fun accept(p0: Void?) {
    }
}
