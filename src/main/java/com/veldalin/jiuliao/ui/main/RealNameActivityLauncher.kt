/*
 * Singleton no-argument function that navigates through ARouter to the
 * /realname/activity/RealNameActivity route.
 */
package com.veldalin.jiuliao.ui.main

import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.internal.Lambda

internal object RealNameActivityLauncher:Lambda<Unit>(0),Function0<Unit>{
    override fun invoke() {
        ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
    }
}
