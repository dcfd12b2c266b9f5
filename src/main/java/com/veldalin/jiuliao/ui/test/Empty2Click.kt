/*
 * Click handler whose invoke does nothing; the clicked view is ignored.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View

object Empty2Click : Function1<View, Unit> {
    override fun invoke(it: View) {
    }
}
