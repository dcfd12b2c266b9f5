/*
 * Turns a pushed popup message into a non-cancelable notice dialog on the current activity.
 * Confirming opens the message's touch action through OpenTouchCallback, while cancelling does
 * nothing through NoOpCallback.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.bean.beans.CommonDialogMsgBean
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

/**
 * Handles common popup process.
 */
class CommonPopupHandler : MessageProcessor.CommonPopupMsgProcessor {
    override fun process(data: CommonDialogMsgBean) {
        val currentActivity = CommonInit.getInstance().getCurrentActivity()
        // When no activity is current, the popup is dropped rather than kept for later.
        currentActivity?.let {
            // Each field of the message maps straight onto a dialog argument, and the dialog is
            // shown on the activity just checked.
            CommonNoticeDialogFragment.create(
                title = data.title,
                content = data.content,
                image = data.pic,
                mode = data.mode,
                okText = data.confirmBtnText,
                cancelText = data.cancelBtnText,
                cancelable = false,
                callback = CommonNoticeDialogFragment.Callback(
                    onCancel = NoOpCallback,
                    onOk = OpenTouchCallback(data)
                )
            ).show(currentActivity)
        }
    }
}
