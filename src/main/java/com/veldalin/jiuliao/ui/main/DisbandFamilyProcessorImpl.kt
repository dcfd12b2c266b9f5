/*
 * Reacts to a family-disband message by warning members with a toast, then broadcasting a chat
 * room refresh and the disband event itself on the default EventBus.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class DisbandFamilyProcessorImpl : MessageProcessor.DisbandFamilyProcessor {
    override fun process(data: RemoveFamilyEvent) {
        // The leader who disbanded the family gets no toast.
        if (data.leaderId != SessionUtils.getUserId()){
            ToastUtils.show("该家族已被族长解散")
        }
        EventBus.getDefault().post(ChatRoomRefreshEvent())
        EventBus.getDefault().post(data)
    }

}
