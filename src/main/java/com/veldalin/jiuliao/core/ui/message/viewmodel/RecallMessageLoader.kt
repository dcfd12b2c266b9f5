/*
 * Recalls a message in the current group and takes the group from the view model.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 撤回当前群组中的消息，群组ID为空时不请求
 */
internal data class RecallMessageLoader(private val viewModel: GroupConversationViewModel, val rongMsgId: String, val msgId: String, val userId: Long, val msgTimestamp: Long) {
    suspend fun run() {
        // The current target id is used as the group id in the recall request.
        val targetId = viewModel.targetIdData.value ?: return
        viewModel.request({
            RecallMessageRequest(viewModel, rongMsgId, msgId, targetId, userId, msgTimestamp).run()
        }
        )
    }
}
