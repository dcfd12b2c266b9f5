/*
 * Reacts to a kicked-out-of-family message by posting a chat room refresh event and then a user
 * info refresh event on the default EventBus; the VoidResult payload is ignored.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshUserInfo
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

import org.greenrobot.eventbus.EventBus

class KickOutFamilyProcessorImpl : MessageProcessor.KickOutFamilyProcessor {
    override fun process(data: VoidResult) {
        EventBus.getDefault().post(ChatRoomRefreshEvent())
        EventBus.getDefault().post(ChatRoomRefreshUserInfo())
    }

}
