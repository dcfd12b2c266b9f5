/*
 * Shows a gift-bag award dialog for a recharge bag message on the current activity.
 */
package com.veldalin.jiuliao.ui.main

import androidx.appcompat.app.AppCompatActivity

import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.core.ui.recharge.GiftBagAwardFragment

class RechargeBagAwardProcessorImpl : MessageProcessor.RechargeBagAwardProcessor {
    override fun process(data: SingleGiftBag) {
        val dialog = GiftBagAwardFragment.newInsance(data)
        // If there is no current activity or it is not an AppCompatActivity, the as? cast gives
        // null, so the dialog is built but never shown.
        val currentActivity = CommonInit.instance.getCurrentActivity()
        (currentActivity as? AppCompatActivity)?.supportFragmentManager
                ?.let { dialog.show(it, "GiftBagAwardFragment") }
    }
}
