/*
 * Creates bag page-change listeners; each listener reaches the SendGiftFragment through this
 * factory's fragment field.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

internal class SendGiftFragmentBagPageChangeListenerFactory(
    val fragment: SendGiftFragment
) : () -> SendGiftFragmentBagPageChangeListener {
    override fun invoke(): SendGiftFragmentBagPageChangeListener {
        return SendGiftFragmentBagPageChangeListener(this)
    }

}
