/*
 * Handles an AwardDetailList message by wrapping the whole list in one CommonAwardListDialog and
 * adding it to OrderDialogManager's global order dialogs, instead of showing it directly.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.AwardDetailList
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardListDialog

class CommonAwardListProcessorImpl : MessageProcessor.CommonAwardListProcessor {
    override fun process(data: AwardDetailList) {
        OrderDialogManager.addGlobalOrderDialog(CommonAwardListDialog.newInstance(data))
    }

}
