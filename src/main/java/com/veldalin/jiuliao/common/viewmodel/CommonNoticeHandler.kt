/*
 * Shows pushed common notices as a top dialog, dropping any notice older than two minutes.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.message.TopPushCommonBean
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

/**
 * Handles common notice process.
 */
class CommonNoticeHandler : MessageProcessor.CommonNoticeProcessor {
    override fun process(data: TopPushCommonBean) {
        // msgTime is compared in milliseconds; for example, a notice 150000 ms old exceeds the
        // 120000 ms window and is skipped.
        if (System.currentTimeMillis() - data.msgTime > 2 * 60 * 1000) {
            //超过一定时间不播放
            return
        }

        TopDialogManager.showCommonTopDialog(data)
    }
}
