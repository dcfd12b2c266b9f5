/*
 * Click handler that posts a new CheckNextUnReadMsgEvent on the default EventBus and ignores the
 * clicked view.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.bean.events.CheckNextUnReadMsgEvent
import org.greenrobot.eventbus.EventBus

internal object CheckUnreadClick : (View) -> Unit {
   override fun invoke(it: View) {
        EventBus.getDefault().post(CheckNextUnReadMsgEvent())
    }
}
