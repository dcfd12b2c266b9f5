/*
 * Handles the result of a local history lookup for a group conversation. If nothing is found
 * locally and the call did not come from a query, it falls back to the remote fetch. Otherwise it
 * records the newest message's time and id on the view model and converts the messages away from
 * the main thread. The converted list replaces the whole message list on the first load or when no
 * list exists yet. In all other cases it is staged in changeMessageList and announced through
 * messageChangeState.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 本地回调
 *
 */
class MessageListCallback(private val viewModel: GroupConversationViewModel,
                          private val queryStartTime: Long,
                          private val first: Boolean,
                          private val oldestMessageId: Int,
                          private val fromQuery: Boolean) :
        RongIMClient.ResultCallback<MutableList<Message>>() {
    override fun onSuccess(messages: MutableList<Message>?) {
        logger("GroupConversationViewModel 本地获取消息:${messages?.size},queryStartTime = $queryStartTime,first = $first,oldestMessageId =$oldestMessageId")
        if (messages.isNullOrEmpty() && !fromQuery) {
            //本地没有消息，去远端获取
            viewModel.getMessageListFromRemote(queryStartTime, first, true)
        } else {
            // The last element is treated as the newest message, and latestTime is updated even
            // when its id is zero.
            messages?.lastOrNull()?.apply {
                viewModel.latestTime = sentTime
                if (messageId != 0){
                    //有用时才更新
                    viewModel.latestMsgId = messageId
                }
            }
            // Parsing runs on Dispatchers.Default, so results reach LiveData through postValue
            // rather than the value setter.
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                val list = mutableListOf<ChatParseMessage>()
                messages?.also {
                    val start = System.currentTimeMillis()
                    it.forEach {
                        val businessMsg = RongMessageUtils.msg2BusinessMsg(it)
                        if (businessMsg.msgType != "ErrorMessage") {
                            list.add(businessMsg)
                        }
                    }
                    list.removeAll { !GlobalUtils.needShowInChatRoom(it) }
                    list.reverse()//最新的消息  排在最后
                    logger("耗时 time=" + (System.currentTimeMillis() - start))
                }
                if (viewModel.messageListData.value == null || first) {
                    viewModel.messageListData.postValue(list)
                } else {
                    // The staging list is cleared even when this page is empty, but the change is
                    // announced only for a non-empty page.
                    viewModel.changeMessageList.clear()
                    if (!list.isNullOrEmpty()) {
                        //更新数据
                        viewModel.changeMessageList.addAll(list)
                        viewModel.messageChangeState.postValue(false)
                    }
                }
            }

        }
    }

    /**
     * Errors are only logged, with no fallback and no change to state.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        logger("HistoryMessages  p0 = $errorCode")
    }

}
