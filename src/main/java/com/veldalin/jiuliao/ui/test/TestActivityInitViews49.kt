package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.helper.AppHelper

object TestActivityInitViews49 : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The source value "OpenVip" identifies which entry point opened the touch flow.
        AppHelper.openTouch(source = "OpenVip", relationParam = "")

    }
}
