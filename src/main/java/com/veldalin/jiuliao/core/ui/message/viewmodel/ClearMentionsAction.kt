/*
 * Empties the mention list held in the view model's shared roomUserChatExtra.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

class ClearMentionsAction(private val viewModel: GroupConversationViewModel) {
    suspend operator fun invoke() {
        viewModel.roomUserChatExtra.mentionUserList.clear()
    }
}
