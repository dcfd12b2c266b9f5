/*
 * Asks the social service for the welcome text for a user of a given member type in a group. It
 * converts the response into a GroupWelcomeBean and passes it to the parent view model to send as
 * a welcome message.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.GroupWelcomeBean
import com.veldalin.jiuliao.common.bean.forms.FamilyFriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal data class QueryWelcomeRequest(
        /**父VM*/
        private val viewModel: GroupConversationViewModel,
        /**
         * 群组ID
         */
        val familyId: Long,
        /**
         * 用户id
         */
        val userId: Long,
        /**
         * 成员类型
         */
        val memberType: String) {

    suspend fun run() {
        val root = viewModel.socialService.groupWelcome(
                FamilyFriendIdForm(familyId, userId, memberType)
        )
        val data = root.dataConvert<GroupWelcomeBean>()
        // This uses sendWelcomeMessage, not the reply variant used by QueryReplyWelcomeRequest.
        viewModel.sendWelcomeMessage(data)
    }
}
