/*
 * Click handler that opens the invite share screen through ARouter and passes one String extra,
 * "Invite", under the TYPE key's name.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.constant.IntentParamKey

internal object InviteShareClick : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/InviteShareActivity").withString(IntentParamKey.TYPE.name, "Invite").navigation()
    }

}
