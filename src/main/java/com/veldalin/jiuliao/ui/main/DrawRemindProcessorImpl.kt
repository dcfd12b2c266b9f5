/*
 * Handles a draw-remind message by using ARouter to route to a dialog fragment, passing the cash
 * text and withdraw URL in a Bundle, and showing the fragment on the current activity.
 */
package com.veldalin.jiuliao.ui.main

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.DrawRemindBean
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

class DrawRemindProcessorImpl : MessageProcessor.DrawRemindProcessor {
    /**
     * If the route does not give a BaseDialogFragment, or the current activity is not an
     * AppCompatActivity, an as? cast yields null and nothing is shown, with no error.
     */
    override fun process(data: DrawRemindBean) {
        val bundle = Bundle()
        bundle.putString("CONTENT", data.cash)
        bundle.putString("WithDrawUrl", data.withdrawUrl)
        (ARouter.getInstance().build("/app/fragment/SpreeGotDialogFragment")
                .with(bundle)
                .navigation() as? BaseDialogFragment)
                ?.let { fragment ->
                    (CommonInit.instance.getCurrentActivity() as? AppCompatActivity)?.supportFragmentManager
                            ?.let { fragment.show(it, "SPREE_GOT_DIALOG") }
                }
    }

}
