/*
 * Handles a live-streaming ban message by showing a toast and posting a BannedAndClosePlayer event
 * on EventBus. The message's own fields are never read.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.events.BannedAndClosePlayer
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 禁用直播
 */
internal class MainActivityBanUserLivingProcessor : MessageProcessor.BanUserLivingProcessor {

    override fun process(data: OperatorMessageBean) {
        ToastUtils.show("您已无法访问直播功能")
        // Built with no arguments, unlike the kick-user handler, which passes data.programId.
        EventBus.getDefault().post(BannedAndClosePlayer())
    }
}
