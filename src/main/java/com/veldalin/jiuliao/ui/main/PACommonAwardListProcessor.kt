/*
 * One dispatcher callback, process, takes the incoming AwardDetailList as a whole, without
 * inspecting or filtering it, and builds one dialog from it. It hands that dialog to
 * OrderDialogManager rather than showing it from this class.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.AwardDetailList
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardListDialog

/**
 * Award list message. The whole list goes into one queued CommonAwardListDialog.
 */
class PACommonAwardListProcessor : MessageProcessor.CommonAwardListProcessor {
    override fun process(data: AwardDetailList) {
        OrderDialogManager.addGlobalOrderDialog(CommonAwardListDialog.newInstance(data))
    }
}
