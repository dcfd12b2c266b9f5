/*
 * Reacts to an intimacy level change by finding the other user in the pair and inserting each tip
 * as a simulated private message into that conversation.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.IntimateBean
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.SessionUtils

import io.rong.imlib.model.Conversation

/**
 * Handles intimate change process.
 */
class IntimateChangeHandler : MessageProcessor.IntimateChangeProcessor {
    override fun process(data: IntimateBean) {
        val param = HashMap<String, Any>()
        data.userIds.forEach { id ->
            if (id != SessionUtils.getUserId()) {
                param["friendId"] = id
                param["intimateLevel"] = data.intimateLevel
            }
        }
        data.tips?.let {
            // A null or empty tips list sends nothing.
            if (it.isNotEmpty()) {
                var friendId = 0L
                // Keeps the last id in userIds that differs from the current user; if every id is
                // the current user, friendId stays 0.
                data.userIds.forEach { id ->
                    if (id != SessionUtils.getUserId()) {
                        friendId = id
                    }
                }

                // Each tip becomes its own message, using friendId as both target and sender,
                // stamped one second ahead of now.
                it.forEach { msg ->
                    RongCloudManager.sendSimulateMessage(
                        friendId.toString(),
                        friendId.toString(),
                        null,
                        Conversation.ConversationType.PRIVATE,
                        "Initim_Attention",
                        msg,
                        false,
                        System.currentTimeMillis() + 1000
                    )
                }
            }
        }
    }
}
