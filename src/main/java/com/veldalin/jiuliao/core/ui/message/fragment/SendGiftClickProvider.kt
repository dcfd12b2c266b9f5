/*
 * Builds the send button listener for PrivateSendGiftFragment: with no gift selected it shows a
 * toast and stops, otherwise it hides the count list and then sends the selected gift.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import com.veldalin.jiuliao.common.utils.ToastUtils

internal class SendGiftClickProvider(val fragment: PrivateSendGiftFragment) : () -> View.OnClickListener {
    override fun invoke(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                if (fragment.selectedGift == null) {
                    ToastUtils.show("选择要送出的礼物喔~")
                    return
                }
                fragment.hideCountListView()
                // The let re-checks selectedGift because it is a mutable property.
                fragment.selectedGift?.let { fragment.realSendGift(it) }
            }

        }


    }
}
