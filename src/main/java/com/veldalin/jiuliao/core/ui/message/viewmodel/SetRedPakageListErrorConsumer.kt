/*
 * An RxJava Consumer of Throwable whose body does nothing with the error it receives.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import io.reactivex.rxjava3.functions.Consumer

internal val SetRedPakageListErrorConsumer = Consumer<Throwable> { t ->

}
