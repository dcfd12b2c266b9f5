/*
 * Click handler that opens the fate-result share screen by its ARouter path, with no extras.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object FateResultShareClick : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/FateResultShareActivity").navigation()
    }
}
