/*
 * A centred reminder dialog built by newInstance, which stores an ActiveWordHref as a Serializable
 * argument. Its OK button only dismisses it.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.ActiveWordHref
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.dialog_hint_to_chat_with.view.*

/**
 * 主动搭话提醒
 */
class HintToChatWithDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(data: ActiveWordHref): HintToChatWithDialog {
            val dialog = HintToChatWithDialog()
            // Arguments are kept across fragment recreation, unlike constructor parameters.
            dialog.arguments = Bundle().apply { putSerializable(IntentParamKey.BEAN.name, data) }
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_hint_to_chat_with

    override fun initViews() {
        requireView().tv_ok.onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40)
    }

    /**
     * 状态保存后也能弹出（提交时允许状态丢失）
     */
    fun showMyAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // Adds the fragment directly instead of calling show. If the activity's state was already
        // saved, this transaction may be lost when the activity is recreated.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
