package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.CommonDialogMsgBean
import com.veldalin.jiuliao.common.helper.AppHelper

/**
 * Callback that opens the touch action of a popup message.
 */
internal class OpenTouchCallback(private val data: CommonDialogMsgBean) : () -> Unit {
    override fun invoke() {
        // Touch type and value come from the popup message captured at construction.
        AppHelper.openTouch(data.touchType, data.touchValue)
    }
}
