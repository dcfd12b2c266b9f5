/*
 * Does nothing when invoked; the send-button listener passes it as the cancel callback of the
 * send-all dialog.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

/*
 * @Description 取消点击事件
 */
internal object SendGiftFragmentCancelAction : () -> Unit {
    override fun invoke() {
    }

}
