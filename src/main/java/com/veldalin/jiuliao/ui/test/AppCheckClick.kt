/*
 * Click handler that starts an app update check through AppChecker, passing false.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.app.update.AppChecker

object AppCheckClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        AppChecker.startCheck(false)
    }
}
