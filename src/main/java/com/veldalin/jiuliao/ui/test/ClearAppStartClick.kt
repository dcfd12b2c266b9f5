/*
 * Click handler that resets SessionUtils.hasAppStart to false and ignores the view it receives.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.utils.SessionUtils

internal object ClearAppStartClick : (View) -> Unit {
    override fun invoke(view: View) {
        SessionUtils.hasAppStart = false
    }
}
