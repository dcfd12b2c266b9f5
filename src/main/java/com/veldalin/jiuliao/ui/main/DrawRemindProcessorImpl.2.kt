package com.veldalin.jiuliao.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.DrawRemindBean
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

class DrawRemindProcessorImpl : MessageProcessor.DrawRemindProcessor {
    override fun process(data: DrawRemindBean) {
        val bundle = Bundle()
        bundle.putString("CONTENT", data.cash)
        bundle.putString("WithDrawUrl", data.withdrawUrl)
        // If the router returns null or a type other than BaseDialogFragment, nothing is shown.
        val dialog = ARouter.getInstance().build("/app/fragment/SpreeGotDialogFragment").with(bundle).navigation() as? BaseDialogFragment
        dialog?.let {
           // The dialog is shown only when the current activity is an AppCompatActivity. Otherwise
           // the reminder is silently dropped.
           val ac = CommonInit.getInstance().getCurrentActivity() as? AppCompatActivity
           ac?.supportFragmentManager?.let { fm->
               it.show(fm,"SPREE_GOT_DIALOG")
           }
        }
    }

}
