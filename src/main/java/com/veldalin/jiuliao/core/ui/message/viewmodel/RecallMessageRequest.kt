/*
 * Sends a recall for one group message to the social service. The form holds both message ids, the
 * group id, the user id and the message timestamp. The response is converted as a VoidResult, and
 * nothing in the view model is updated here.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.GroupRecallMessageForm
import com.veldalin.jiuliao.common.suger.dataConvert

/**
 * 消息撤回
 * @property rongMsgId String
 * @property msgId String
 * @property  familyId Long
 * @property  userId Long
 * @property  msgTimestamp Long
 */
internal data class RecallMessageRequest(
        private val viewModel: GroupConversationViewModel,
        val rongMsgId: String,
        val msgId: String,
        val familyId: Long, val userId: Long, val msgTimestamp: Long) {
    suspend fun run() {
        // The arguments keep the constructor order: rongMsgId, msgId, familyId, userId,
        // msgTimestamp.
        val root = viewModel.socialService.recallMessage(
                GroupRecallMessageForm(
                        rongMsgId, msgId, familyId, userId, msgTimestamp
                )
        )
        val dataMap = root.dataConvert<VoidResult>()
    }
}
