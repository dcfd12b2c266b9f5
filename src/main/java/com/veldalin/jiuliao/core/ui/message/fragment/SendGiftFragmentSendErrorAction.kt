/*
 * An action that does nothing when invoked.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

internal object SendGiftFragmentSendErrorAction : () -> Unit {
    override fun invoke() {
    }

}
