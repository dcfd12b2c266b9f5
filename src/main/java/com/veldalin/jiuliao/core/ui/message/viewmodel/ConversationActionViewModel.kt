/*
 * Holds a conversation's target id and three Boolean LiveData flags, for pinning, deleting and
 * deleting timed-out conversations, which callers set and observers react to.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

class ConversationActionViewModel : BaseViewModel() {

    /**
     * Empty until a caller assigns the conversation id.
     */
    var targetId: String = ""

    /**
     * 设置聊天置顶
     */
    val conversationTopFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 删除会话
     */
    val deleteConversationFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 删除超时会话
     */
    val deleteTimeoutRedConversationFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

}
