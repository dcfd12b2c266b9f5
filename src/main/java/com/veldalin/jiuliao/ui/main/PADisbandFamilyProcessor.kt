/*
 * Handles a disband-family message: users other than the family leader get a toast, and then a
 * ChatRoomRefreshEvent and the original RemoveFamilyEvent are posted on the default EventBus.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class PADisbandFamilyProcessor : MessageProcessor.DisbandFamilyProcessor {
    override fun process(data: RemoveFamilyEvent) {
        data.apply {
            // The check compares the leader id with the session's user id, so the leader's own
            // client gets no toast. Both EventBus posts below happen in either case.
            if (leaderId != SessionUtils.getUserId()) {
                ToastUtils.show("该家族已被族长解散")
            }
            EventBus.getDefault().post(ChatRoomRefreshEvent())
            EventBus.getDefault().post(data)
        }

    }
}
