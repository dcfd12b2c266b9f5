/*
 * RxJava Consumer that passes each message to RongCloudManager.onReceived and catches any
 * Exception, so accept never rethrows one.
 */
package com.veldalin.jiuliao.common.manager

import io.reactivex.rxjava3.functions.Consumer
import io.rong.imlib.model.Message

object RongCloudManagerSwitchThreadConsumer : Consumer<Message> {
    override fun accept(message: Message?) {
        try {
            // A null message throws NullPointerException here, which is caught below.
            RongCloudManager.onReceived(message!!)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
