/*
 * Handles a ban-from-live message by showing a fixed toast and posting a BannedAndClosePlayer
 * event with no program id on the default EventBus; the bean is not read.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.events.BannedAndClosePlayer
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

class BanUserLivingProcessorImpl : MessageProcessor.BanUserLivingProcessor {
    override fun process(data: OperatorMessageBean) {
        ToastUtils.show("您已无法访问直播功能")
        EventBus.getDefault().post(BannedAndClosePlayer())
    }

}
