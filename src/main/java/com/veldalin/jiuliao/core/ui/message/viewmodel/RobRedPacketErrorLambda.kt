/*
 * On failure, sets the model's robError to true; the throwable itself is ignored.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

/**
 * 抢红包错误后
 */
internal class RobRedPacketErrorLambda(private val parent: RobRedPacketRequestLambda) {
    suspend operator fun invoke(e: Throwable) {
        parent.model.robError.value = true
    }
}
