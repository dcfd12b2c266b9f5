/*
 * Handles the kick out voice button. The action depends on the string tag currently set on that
 * TextView: one tag asks for confirmation before taking the chat target off the mic, the other
 * invites them onto it.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import android.widget.TextView
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.core.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class KickOutVoiceClick(private val fragment: SendGiftFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val chatUserInfo = fragment.viewModel.chatUserInfo?.targetUserObj
        // Without a target user object there is no user id to act on, so the click does nothing.
        if (chatUserInfo == null) return
        // The kick runs only from the dialog's right button callback. Any other tag leaves the
        // click without effect.
        if (fragment.requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).tag == "beOffMic") {
            MyAlertDialog(fragment.requireActivity()).showAlertWithOKAndCancel("确定将用户${chatUserInfo.nickname}抱下麦吗？\n\n抱下麦后15分钟内不能再次上麦",
                MyAlertDialog.MyDialogCallback(
                    onRight = {
                        fragment.mFamilyVoiceRoomViewModel.kickMic(chatUserInfo.userId)
                    }
                ), okText = "确定"
            )
        } else if (fragment.requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).tag == "inviteOnMic") {
            fragment.mFamilyVoiceRoomViewModel.inviteMic(chatUserInfo.userId)
        }

    }
}
