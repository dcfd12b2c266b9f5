/*
 * Fetches a group welcome for a user by member type, running QueryWelcomeRequest through the
 * parent view model's request helper.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

internal data class QueryWelcomeLoader(
        /**父VM*/
        private val viewModel: GroupConversationViewModel, val familyId: Long, val userId: Long, val memberType: String) {
    suspend fun run() {
        // Failures go to queryWelcomeErrorHandler, which is empty, so they are dropped.
        viewModel.request({
            QueryWelcomeRequest(viewModel, familyId, userId, memberType).run()
        }, queryWelcomeErrorHandler
        )
    }
}
