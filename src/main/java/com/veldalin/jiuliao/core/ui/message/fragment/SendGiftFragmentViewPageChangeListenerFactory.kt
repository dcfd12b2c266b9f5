/*
 * Creates main gift pager listeners that hold this factory and update the SendGiftFragment it
 * carries.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

internal class SendGiftFragmentViewPageChangeListenerFactory(
    val fragment: SendGiftFragment
) : () -> SendGiftFragmentViewPageChangeListener {
    override fun invoke(): SendGiftFragmentViewPageChangeListener {
        return SendGiftFragmentViewPageChangeListener(this)
    }

}
