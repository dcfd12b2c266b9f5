/*
 * Click handler that uses ARouter to navigate to the "/core/activity/OrnamentCenterActivity"
 * route.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object OrnamentClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/OrnamentCenterActivity").navigation()
    }
}
