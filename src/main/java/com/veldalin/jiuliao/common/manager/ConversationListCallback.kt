/*
 * Fans out a single conversation-list result from RongIMClient to each entry of
 * RongCloudManager.resultCallbacks, in that collection's iteration order.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/**
 * 将会话列表结果分发给所有已注册的回调
 * */
class ConversationListCallback internal constructor() : RongIMClient.ResultCallback<List<Conversation>>() {

    /**
     * A null list is passed on as is, and an empty callback collection makes this a no-op.
     */
    override fun onSuccess(conversations: List<Conversation>?) {
        RongCloudManager.resultCallbacks.forEach { callback ->
            callback.onSuccess(conversations)
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        RongCloudManager.resultCallbacks.forEach { callback ->
            callback.onError(errorCode)
        }
    }

}
