/*
 * Turns an anti-fraud tips message into a RiskDialog built from its bean and hands it to
 * OrderDialogManager's global dialog queue rather than showing it directly.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.AntiFraudTipsBean
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.ui.dialog.RiskDialog

class AntiFraudTipsProcessorImpl : MessageProcessor.AntiFraudTipsProcessor {
    override fun process(data: AntiFraudTipsBean) {
        OrderDialogManager.addGlobalOrderDialog(RiskDialog.newInstance(data))
    }

}
