/*
 * Creates a send-button click listener that reads the fragment's state through this factory's
 * fragment field.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View

internal class SendGiftFragmentSendGiftClickListenerFactory(
    val fragment: SendGiftFragment
) : () -> View.OnClickListener {

    override fun invoke(): View.OnClickListener {
        return SendGiftFragmentSendGiftClickListener(this)
    }
}
