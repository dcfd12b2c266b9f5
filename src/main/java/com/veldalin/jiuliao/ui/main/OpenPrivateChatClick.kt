/*
 * Click handler that ignores the clicked view. It passes the hard-coded id 20003342 to
 * PrivateConversationActivity.newInstance using the fragment's activity.
 */
package com.veldalin.jiuliao.ui.main

import android.view.View
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import kotlin.jvm.internal.Lambda

internal class OpenPrivateChatClick(private val mineFragment:MineFragment):Lambda<Unit>(1),Function1<View,Unit>{
    override fun invoke(it: View) {
        PrivateConversationActivity.newInstance(mineFragment.requireActivity(), 20003342L)
    }
}
