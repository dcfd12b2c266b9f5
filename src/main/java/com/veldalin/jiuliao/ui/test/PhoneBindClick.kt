/*
 * Click handler that opens the phone-number binding screen through ARouter, with a Bundle that
 * carries one extra.
 */
package com.veldalin.jiuliao.ui.test

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.constant.IntentParamKey

internal object PhoneBindClick : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/app/activity/PhoneNumBindActivity")
            .with(
                Bundle().apply {
                    // The key is the TYPE constant's name, and the value is stored as an Int, not
                    // a String.
                    putInt(IntentParamKey.TYPE.name, 3)
                }
            ).navigation()

    }
}
