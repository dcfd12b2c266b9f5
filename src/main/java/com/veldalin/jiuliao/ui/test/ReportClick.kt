/*
 * Click handler that opens the report screen through ARouter, with a fixed target user id and
 * report type in a Bundle.
 */
package com.veldalin.jiuliao.ui.test

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object ReportClick : (View) -> Unit {
    override fun invoke(it: View) {
        val bundle = Bundle()
        bundle.putLong("TargetUserId", 2000000)
        bundle.putInt("reportType",0)
        ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
    }
}
