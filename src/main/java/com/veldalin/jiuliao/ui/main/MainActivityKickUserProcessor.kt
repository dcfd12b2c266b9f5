/*
 * Handles a kick-user message by posting a BannedAndClosePlayer event tagged with the message's
 * program id, so subscribers can tell which program the kick concerns.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.events.BannedAndClosePlayer
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import org.greenrobot.eventbus.EventBus

internal class MainActivityKickUserProcessor : MessageProcessor.KickUserProcessor {

    override fun process(data: OperatorMessageBean) {
        // Posted for every kick message, whatever programId it carries.
        EventBus.getDefault().post(BannedAndClosePlayer(data.programId))
        val programID = SharedPreferencesUtils.getLong("PROGRAM_ID_IN_FLOATING", 0L)
        if (data.programId == programID) {
        }
    }
}
