/*
 * Click handler that opens the real-name head screen by its ARouter path, with no extras.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object RealHeadClick : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/realname/activity/RealHeadActivity")
            .navigation()
    }
}
