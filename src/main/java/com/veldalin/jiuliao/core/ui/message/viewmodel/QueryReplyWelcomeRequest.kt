/*
 * Asks the social service for a quick-reply welcome for one user in a group. It converts the
 * response into a GroupWelcomeBean and hands it to the parent view model to send as a reply
 * message.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.GroupWelcomeBean
import com.veldalin.jiuliao.common.bean.forms.FamilyReplyForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal data class QueryReplyWelcomeRequest(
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
         * 回复类型
         */
        val replyType: String) {

    suspend fun run() {
        // The three constructor values go into the form in the same order: group, user, reply
        // type.
        val root = viewModel.socialService.groupQuickReply(
                FamilyReplyForm(familyId, userId, replyType)
        )
        val data = root.dataConvert<GroupWelcomeBean>()
        // This is reached only if the network call and the conversion both return.
        viewModel.sendWelcomeReplyMessage(data)
    }
}
