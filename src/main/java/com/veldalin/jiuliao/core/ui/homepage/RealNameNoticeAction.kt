/*
 * Opens the real-name activity by its ARouter path, passing no extras.
 */
package com.veldalin.jiuliao.core.ui.homepage

import com.alibaba.android.arouter.launcher.ARouter

object RealNameNoticeAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
    }
}
