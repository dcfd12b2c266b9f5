/*
 * Binds two LiveData on the shared HuanQueViewModel to the dialog: the match data fills the
 * avatar, nickname and quick-chat text, and the countdown updates the timer label. The dialog
 * closes through the data. Both the countdown reaching zero and a successful reply call
 * clearFateData, and the data observer dismisses the dialog when it sees null.
 */
package com.veldalin.jiuliao.ui.dialog

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.ui.message.viewmodel.PrivateConversationViewModel
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import kotlinx.android.synthetic.main.dialog_fate_quick_match.*

/**
 * 缘分速配：显示 HuanQueViewModel.fateQuickMatchData 里匹配到的人和快捷聊天，fateQuickMatchTime 倒计时；
 * 回复即把快捷聊天经 social/chat/sendMsg（带 fateId）发给对方。回复成功或倒计时结束时速配数据清空，弹框关闭
 */
class FateQuickMatchFragment : BaseDialogFragment() {

    private val mHuanQueViewModel = HuanViewModelManager.huanQueViewModel

    // 与主页共用，快捷聊天和私聊页走同一条发送路径
    private val mPrivateConversationViewModel: PrivateConversationViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.dialog_fate_quick_match

    override fun initViews() {
        mHuanQueViewModel.fateQuickMatchData.observe(viewLifecycleOwner, Observer { data ->
            if (data == null) {
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved when the null arrives.
                dismissAllowingStateLoss()
                return@Observer
            }
            sdv_fate_head.loadImage(data.userInfo.headPic, 64f, 64f)
            tv_fate_nickname.text = data.userInfo.nickname
            tv_fate_quick_chat.text = data.quickChat
        })
        mHuanQueViewModel.fateQuickMatchTime.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            tv_fate_time.text = getString(R.string.fate_quick_match_time, it)
            // Zero or a negative count ends the match. For example, a tick of 0 clears the data,
            // and the data observer then closes the dialog.
            if (it <= 0L) mHuanQueViewModel.clearFateData()
        })
        tv_fate_reply.onClickNew { reply() }
    }

    private fun reply() {
        // Reads the value at the moment of the tap; if the data has already been cleared, the tap
        // does nothing.
        val data = mHuanQueViewModel.fateQuickMatchData.value ?: return
        val targetUser = TargetUserObj().apply {
            headPic = data.userInfo.headPic
            nickname = data.userInfo.nickname
            userId = data.userInfo.userId
        }
        val localUser = RongMessageUtils.defaultLocalUser().apply { targetUserObj = targetUser }
        mPrivateConversationViewModel.sendMsg(data.userInfo.userId, data.quickChat, localUser, callback = object : IRongCallback.ISendMessageCallback {
            override fun onAttached(p0: Message?) {
            }

            override fun onSuccess(p0: Message?) {
                ToastUtils.show("发送成功")
                mHuanQueViewModel.clearFateData()
            }

            override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                // On failure the data is kept, so the dialog stays open and the user can tap reply
                // again while the countdown runs.
                ToastUtils.show("发送失败")
            }
        }, fateId = data.fateId)
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }
}
