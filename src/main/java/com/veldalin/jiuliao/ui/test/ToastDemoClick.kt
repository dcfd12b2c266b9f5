/*
 * Click handler that shows six test toasts in a row, two through each of ToastUtils.showNormal,
 * show and show2, so they can be compared.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.utils.ToastUtils

internal object ToastDemoClick : (View) -> Unit {
    override fun invoke(it: View) {
        ToastUtils.showNormal("我是土司1111")
        ToastUtils.showNormal("我是土司2222")
        ToastUtils.show("show我是土司3333")
        ToastUtils.show("show我是土司4444")
        ToastUtils.show2("show2我是土司3333")
        ToastUtils.show2("show2我是土司4444")
    }
}
