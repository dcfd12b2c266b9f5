/*
 * Handles a common-award message by wrapping its AwardDetail in a new CommonAwardDialog and
 * passing that dialog to OrderDialogManager.addGlobalOrderDialog instead of showing it directly.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardDialog

class PACommonAwardProcessor : MessageProcessor.CommonAwardProcessor {
    override fun process(data: AwardDetail) {
        OrderDialogManager.addGlobalOrderDialog(CommonAwardDialog.newInstance(data))
    }
}
