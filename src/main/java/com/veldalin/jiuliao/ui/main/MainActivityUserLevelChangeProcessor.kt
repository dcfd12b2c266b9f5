/*
 * Handles a level-up message by rebroadcasting the bean itself on EventBus. It then queues a
 * level-up dialog whose kind depends on levelType.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.core.ui.dialog.LevelUpDialog
import com.veldalin.jiuliao.core.ui.dialog.LevelUpIntimateDialog
import org.greenrobot.eventbus.EventBus

internal class MainActivityUserLevelChangeProcessor : MessageProcessor.UserLevelChangeMessageProcessor {

    override fun process(data: UserUpLevelBean) {
        // Posted before the dialog is built, so other EventBus subscribers get the same bean the
        // dialog receives.
        EventBus.getDefault().post(data)
        // Only the exact, case-sensitive string "Intimate" picks LevelUpIntimateDialog. Any other
        // levelType, for example "intimate", gets LevelUpDialog.
        val fragment: BaseDialogFragment = if (data.levelType == "Intimate") LevelUpIntimateDialog.newInstance(data)
        else LevelUpDialog.newInstance(data)

        OrderDialogManager.addGlobalOrderDialog(fragment)
    }
}
