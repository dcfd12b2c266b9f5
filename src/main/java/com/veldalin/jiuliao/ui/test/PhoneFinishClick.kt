/*
 * Click handler that opens the phone-finish screen by its ARouter path, with no extras.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object PhoneFinishClick : (View) -> Unit {
    override fun invoke(it: View) {

        ARouter.getInstance().build("/AGORA/activity/PhoneFinishActivity").navigation()
    }
}
