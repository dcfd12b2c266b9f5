/*
 * Reacts to a VIP purchase result only when it reports failure, showing a notice dialog.
 * Successful results are dropped.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.bean.beans.OpenVipEventBean
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

internal class MainActivityOpenVipResultProcessor : MessageProcessor.OpenVipResultProcessor {

    override fun process(data: OpenVipEventBean) {
        if (!data.success) {
            val fragment = CommonNoticeDialogFragment.create(content = data.content, okText = "我知道了")
            OrderDialogManager.addGlobalOrderDialog(fragment)
        }
    }
}
