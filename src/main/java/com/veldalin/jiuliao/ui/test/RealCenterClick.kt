/*
 * Click handler that opens the real-name center screen by its ARouter path, with no extras.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object RealCenterClick : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation()
    }
}
