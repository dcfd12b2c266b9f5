/*
 * Accepts chat-tips TplBean data from the message dispatcher. It hands the data to the view
 * model's processChatTips on an IO-dispatched coroutine in viewModelScope, so the work ends if
 * that scope is cancelled.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 聊天tips消息处理，在IO线程中处理
 */
class HuanQueRegisterMessageProcessor(private val viewModel: HuanQueViewModel) : MessageProcessor.ChatTipsProcessor {
    override fun process(data: TplBean) {
        // process returns at once without waiting for processChatTips to finish.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.processChatTips(data)
        }
    }
}
