/*
 * Shows a centred dialog, on the same layout as the registration-cancel dialog, asking whether to
 * stop filling in information. Continuing only closes the dialog, while abandoning closes it,
 * finishes the host activity and opens the login route through ARouter.
 */
package com.veldalin.jiuliao.ui.login

import android.view.Gravity
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import kotlinx.android.synthetic.main.fragment_fill_information_cancel_confirm.*

/**
 * 完成信息取消确认
 *
 */
class FillInformationCancelConfirmFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.fragment_fill_information_cancel_confirm

    override fun configDialog() {
        // Uses a padding of 46 here, against 35 in the registration-cancel dialog that shares this
        // layout.
        setDialogSize(gravity = Gravity.CENTER, padding = 46, height = WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        tv_title.setBoldPercent()
        tv_continue.setBoldPercent()

        tv_continue.onClickNew {
            dismiss()
        }

        tv_abandon.onClickNew {
            dismiss()
            requireActivity().finish()
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
        }
    }

}
