/*
 * Fetches a group quick-reply welcome for a family, user and reply type by running
 * QueryReplyWelcomeRequest through the parent view model's request helper.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

internal data class QueryReplyWelcomeLoader(
        /**父VM*/
        private val viewModel: GroupConversationViewModel, val familyId: Long, val userId: Long, val replyType: String) {
    suspend fun run() {
        // No error handler is passed here, unlike the plain welcome query.
        viewModel.request({
            QueryReplyWelcomeRequest(viewModel, familyId, userId, replyType).run()
        }
        )
    }
}
