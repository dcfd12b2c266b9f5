/*
 * Turns a recharge gift-bag award message into a payment-success dialog. The size of the bag's
 * award list chooses between a multi-award dialog and a single-award one.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.SingleBagAward
import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.core.ui.recharge.PaySuccessDialogFragment
import com.veldalin.jiuliao.core.ui.recharge.PaySuccessFirstDialogFragment

internal class MainActivityRechargeBagAwardProcessor : MessageProcessor.RechargeBagAwardProcessor {

    override fun process(data: SingleGiftBag) {
        // More than one award: for example, three awards are copied into a fresh ArrayList and go
        // to PaySuccessFirstDialogFragment together.
        if (data.awardList.size > 1) {
            val list = ArrayList<SingleBagAward>()
            list.addAll(data.awardList)
            OrderDialogManager.addGlobalOrderDialog(PaySuccessFirstDialogFragment.newInstance(list))
        } else if (data.awardList.size == 1) {
            OrderDialogManager.addGlobalOrderDialog(PaySuccessDialogFragment.newInstance(data.awardList[0]))
        }
    }
}
