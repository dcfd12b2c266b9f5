/*
 * Stateless click handler that ignores the clicked view and asks ARouter to navigate to the
 * recharge center activity route.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object BeansIconRechargeClick : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation()
    }
}
