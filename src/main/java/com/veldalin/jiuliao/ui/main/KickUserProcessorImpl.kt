/*
 * Handles a kick-user message by posting BannedAndClosePlayer on the default EventBus with the
 * message's programId, so subscribers can tell which program the kick is for.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.events.BannedAndClosePlayer
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils

import org.greenrobot.eventbus.EventBus

class KickUserProcessorImpl : MessageProcessor.KickUserProcessor {
    override fun process(data: OperatorMessageBean) {
        // The ban-from-live handler builds this event with no arguments, but this handler passes
        // the program id.
        EventBus.getDefault().post(BannedAndClosePlayer(data.programId))
        // Both values are read but not used
        SharedPreferencesUtils.getLong("PROGRAM_ID_IN_FLOATING", 0L)
        data.programId
    }
}
