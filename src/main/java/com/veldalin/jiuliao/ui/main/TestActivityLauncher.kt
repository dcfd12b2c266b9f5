/*
 * Singleton click handler that ignores the clicked view and navigates through ARouter to the
 * /app/activity/TestActivity route.
 */
package com.veldalin.jiuliao.ui.main

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.internal.Lambda

internal object TestActivityLauncher:Lambda<Unit>(1),Function1<View,Unit>  {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/app/activity/TestActivity").navigation()
    }
}
