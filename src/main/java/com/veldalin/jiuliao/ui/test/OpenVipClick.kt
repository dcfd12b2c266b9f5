package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.helper.AppHelper

object OpenVipClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The touch type "OpenVip" opens the VIP dialog.
        AppHelper.openTouch(touchType = "OpenVip", touchValue = "")

    }
}
