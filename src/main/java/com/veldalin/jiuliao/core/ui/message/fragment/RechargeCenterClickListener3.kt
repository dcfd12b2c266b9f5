/*
 * On click, opens the route /core/activity/RechargeCenterActivity through ARouter; the clicked
 * view is ignored.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.functions.Function1

internal object RechargeCenterClickListener3 : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation()
    }
}
