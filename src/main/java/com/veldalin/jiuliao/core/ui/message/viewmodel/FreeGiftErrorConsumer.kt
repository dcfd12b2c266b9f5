/*
 * An RxJava error consumer whose accept ignores the throwable and returns normally.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import io.reactivex.rxjava3.functions.Consumer

object FreeGiftErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {

    }
}
