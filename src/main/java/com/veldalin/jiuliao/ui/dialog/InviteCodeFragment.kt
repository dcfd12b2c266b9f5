package com.veldalin.jiuliao.ui.dialog

import android.view.Gravity

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.viewmodel.InviteCodeViewModel
import kotlinx.android.synthetic.main.dialog_invite_code.*

/**
 * Fills in an invite code. The view model is the activity's, so the mine tab that opened this
 * dialog sees codeSuccessFlag and closes it.
 */
class InviteCodeFragment : BaseDialogFragment() {
    private val mViewModel by activityViewModels<InviteCodeViewModel>()

    override fun getLayoutId() = R.layout.dialog_invite_code

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }

    override fun initViews() {
        // An invalid code (1308) empties the input.
        mViewModel.clearFlag.observe(this, Observer {
            if (it == true) et_invite_code.setText("")
        })
        tv_invite_commit.onClickNew {
            mViewModel.updateCard(et_invite_code.text.toString().trim())
        }
        iv_invite_close.onClickNew { dismiss() }
    }
}
