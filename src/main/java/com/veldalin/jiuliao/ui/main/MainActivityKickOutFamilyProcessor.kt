/*
 * Handles being removed from a family. The message carries no payload (VoidResult), so the handler
 * only posts two refresh events for chat-room subscribers.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshUserInfo
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import org.greenrobot.eventbus.EventBus

/**
 * 被请出家族
 */
internal class MainActivityKickOutFamilyProcessor : MessageProcessor.KickOutFamilyProcessor {

    override fun process(data: VoidResult) {
        // Room refresh is posted first, then user-info refresh, and each reaches only subscribers
        // of its own event type.
        EventBus.getDefault().post(ChatRoomRefreshEvent())
        EventBus.getDefault().post(ChatRoomRefreshUserInfo())
    }
}
