/*
 * Handles a page of remote chat-room history. If the page is empty and the call did not come from
 * a query, it falls back to the local lookup. Otherwise it marks the view model as having queried
 * remotely, records the newest message's time and id, and sets noMoreState when the page holds
 * fewer than 50 messages. Parsing and filtering run on Dispatchers.Default. When a page that is
 * not the last filters down to nothing, another fetch starts from latestTime instead of showing an
 * empty list.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 远端消息
 */
class RemoteHistoryCallback(private val viewModel: GroupConversationViewModel,
                            private val queryStartTime: Long,
                            private val first: Boolean,
                            private val fromQuery: Boolean) :
        IRongCallback.IChatRoomHistoryMessageCallback {


    override fun onSuccess(message: MutableList<Message>?, p1: Long) {
        logger("GroupConversationViewModel 远端获取消息:${message?.size},queryStartTime = $queryStartTime,first = $first")
        if (message.isNullOrEmpty() && !fromQuery) {
            //从本地开始获取
            viewModel.getMessageList(queryStartTime, first, -1)
        } else {
            viewModel.fromRemoteQuery = true
            message?.lastOrNull()?.apply {
                viewModel.latestTime = sentTime
                if (messageId != 0){
                    //有用时才更新
                    viewModel.latestMsgId = messageId
                }
            }
            // For example, 50 messages give noMoreState false, while 12 messages or a null page
            // give true.
            viewModel.noMoreState = (message?.size ?: 0) < 50
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                val list = mutableListOf<ChatParseMessage>()
                message?.also {
                    val start = System.currentTimeMillis()
                    // ErrorMessage results are not dropped here, so only needShowInChatRoom
                    // decides what remains.
                    it.map { RongMessageUtils.msg2BusinessMsg(it) }.also { list.addAll(it) }
                    list.removeAll { !GlobalUtils.needShowInChatRoom(it) }

                    logger("耗时 time=" + (System.currentTimeMillis() - start))
                }
                list.reverse()//最新的消息  排在最后


                // The retry starts from the sentTime of this page's last message. It can repeat
                // page after page until a page shows something or comes back short.
                if (!viewModel.noMoreState && list.isNullOrEmpty()) {
                    //还有更多，但这一页没有要展示的消息，那就不展示空的
                    //获取比现在还小的消息
                    viewModel.getMessageListFromRemote(viewModel.latestTime)
                } else {
                    //更新
                    if (viewModel.messageListData.value == null || first) {
                        viewModel.messageListData.postValue(list)
                    } else {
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
    }

    /**
     * Errors are only logged, and the view model is left unchanged.
     */
    override fun onError(p0: RongIMClient.ErrorCode?) {
        logger("ChatroomHistoryMessages ErrorCode = $p0")
    }

}
