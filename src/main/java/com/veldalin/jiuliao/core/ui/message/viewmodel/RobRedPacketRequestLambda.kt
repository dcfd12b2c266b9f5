/*
 * Runs the red packet grab for redId through model.request, with a result step and an error step
 * sharing this model.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 请求网络 抢红包
 */
internal class RobRedPacketRequestLambda(
    val model: GroupConversationViewModel,
    val redId: Int
) {
    suspend operator fun invoke() {
        model.request({
            RobRedPacketResultLambda(this).invoke()
        }, { RobRedPacketErrorLambda(this).invoke(it) }
        )
    }
}
