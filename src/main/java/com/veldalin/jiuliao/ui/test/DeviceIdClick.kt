/*
 * Click handler that calls SmAntiFraud.getDeviceId and throws away the returned value.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.ishumei.smantifraud.SmAntiFraud

internal object DeviceIdClick : (View) -> Unit {
    override fun invoke(it: View) {
        SmAntiFraud.getDeviceId()
    }
}
