/*
 * Handles a user level-up message. It first posts the UserUpLevelBean on the default EventBus,
 * then picks a level-up dialog and adds it through OrderDialogManager.addGlobalOrderDialog.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.core.ui.dialog.LevelUpDialog
import com.veldalin.jiuliao.core.ui.dialog.LevelUpIntimateDialog
import org.greenrobot.eventbus.EventBus

class PAUserLevelChangeProcessor : MessageProcessor.UserLevelChangeMessageProcessor {
    override fun process(data: UserUpLevelBean) {
        EventBus.getDefault().post(data)
        val dialog: BaseDialogFragment =
            if (data.levelType == "Intimate")
                LevelUpIntimateDialog.newInstance(data)
            else
                LevelUpDialog.newInstance(data)
        OrderDialogManager.addGlobalOrderDialog(dialog)
    }
}
