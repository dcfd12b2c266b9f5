/*
 * Click handler that throws and catches a RuntimeException on purpose, then passes it to
 * reportCrash with a fixed label.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.helper.reportCrash

internal object CrashReportClick : (View) -> Unit {
   override fun invoke(it: View) {
        try {
            throw java.lang.RuntimeException("运行异常上报测试")
        } catch (e: Exception) {
            reportCrash("报错测试", e)
        }
    }
}
