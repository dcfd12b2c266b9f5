/*
 * Click handler that ignores the clicked view and navigates through ARouter to the test activity
 * route path.
 */
package com.veldalin.jiuliao.ui.main

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object PAMineInitEventsClick : (@ParameterName(name = "it") View) -> Unit {


    override operator fun invoke(it: View) {
        ARouter.getInstance().build("/app/activity/TestActivity").navigation()
    }
}
