/*
 * Handles a single AwardDetail message by wrapping it in a CommonAwardDialog and handing that to
 * OrderDialogManager as a global order dialog, instead of showing it here.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardDialog

class CommonAwardProcessorImpl : MessageProcessor.CommonAwardProcessor {
    override fun process(data: AwardDetail) {
        OrderDialogManager.addGlobalOrderDialog(CommonAwardDialog.newInstance(data))
    }

}
