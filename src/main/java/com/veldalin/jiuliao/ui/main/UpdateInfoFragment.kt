/*
 * A centered dialog whose two string arguments, stored by newInstance, decide which hint lines
 * stay visible. initViews reads them back and wires both buttons to dismiss, and the go button
 * also opens the profile editor route.
 */
package com.veldalin.jiuliao.ui.main

import android.os.Bundle
import android.view.Gravity

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import kotlinx.android.synthetic.main.dialog_update_info.*

/**
 * Asks a user who still has the default nickname or avatar (flags "True") to change them, and
 * opens the profile editor.
 */
class UpdateInfoFragment : BaseDialogFragment() {
    companion object {
        /**
         * Bundle keys shared by newInstance and initViews; the two must use the same pair.
         */
        private const val DEFAULT_NICKNAME = "DefaultNickname"
        private const val DEFAULT_HEADER = "DefaultHeader"

        fun newInstance(defaultNickname: String, defaultHeader: String): UpdateInfoFragment {
            val bundle = Bundle()
            bundle.putString(DEFAULT_NICKNAME, defaultNickname)
            bundle.putString(DEFAULT_HEADER, defaultHeader)
            return UpdateInfoFragment().apply { arguments = bundle }
        }
    }

    override fun getLayoutId() = R.layout.dialog_update_info

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }

    override fun initViews() {
        // Only the exact string "True" keeps a hint visible; null, missing arguments or "true"
        // hide it.
        if (arguments?.getString(DEFAULT_NICKNAME) != "True") tv_update_nickname.hide()
        if (arguments?.getString(DEFAULT_HEADER) != "True") tv_update_header.hide()
        tv_update_go.onClickNew {
            // Dismisses first, then navigates to the editor route with no extras.
            dismiss()
            ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
        }
        tv_update_cancel.onClickNew { dismiss() }
    }
}
