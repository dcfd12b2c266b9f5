/*
 * Wraps an anti-fraud tips message in a RiskDialog and passes it to OrderDialogManager as a global
 * ordered dialog.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.AntiFraudTipsBean
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.ui.dialog.RiskDialog

/**
 * 反诈提示
 */
internal class MainActivityAntiFraudTipsProcessor : MessageProcessor.AntiFraudTipsProcessor {

    override fun process(data: AntiFraudTipsBean) {
        // Hands the dialog to OrderDialogManager instead of showing it here, so when it appears is
        // decided there.
        OrderDialogManager.addGlobalOrderDialog(RiskDialog.newInstance(data))
    }
}
