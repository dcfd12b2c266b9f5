/*
 * Confirm callback of the send-all dialog: it sends the gift with its bag count rather than the
 * typed count, reaching the fragment through the listener's factory.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto

/*
 * @Description 全部送出 点击事件
 */
internal class SendGiftFragmentSendGiftConfirmAction(
    private val gift: LiveGiftDto,
    private val listener: SendGiftFragmentSendGiftClickListener
) : () -> Unit {
    override fun invoke() {
        listener.factory.fragment.realSendGift(gift,gift.bagCount)
    }

}
