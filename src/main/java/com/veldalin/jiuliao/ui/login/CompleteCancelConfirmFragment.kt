/*
 * Shows a centred dialog when the user tries to leave registration. Its message quotes
 * GlobalDataPool.loginNumBa, with that number drawn in the accent colour. Continuing only closes
 * the dialog, while abandoning closes it, finishes the host activity and routes to the login
 * screen.
 */
package com.veldalin.jiuliao.ui.login

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.GlobalUtils
import kotlinx.android.synthetic.main.fragment_fill_information_cancel_confirm.*

/**
 * 完成注册取消确认
 *
 */
class CompleteCancelConfirmFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.fragment_fill_information_cancel_confirm

    override fun configDialog() {
        setDialogSize(gravity = Gravity.CENTER, padding = 35, height = WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val num = GlobalDataPool.loginNumBa.toString()

        val showTxt = "已为您推荐了${num}位异性朋友\n完成注册后可见"

        val ss = SpannableString(showTxt)
        // The text before the number holds no digits, so the first match is the inserted number;
        // for a loginNumBa of 12 the span covers indices 6 to 8.
        val startIndex = showTxt.indexOf(num)
        val endIndex = startIndex + num.length
        ss.setSpan(
                ForegroundColorSpan(GlobalUtils.getColor(R.color.colorAccent_lib)),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        tv_login_title.text = ss

        tv_continue.onClickNew {
            dismiss()
        }

        tv_abandon.onClickNew {
            dismiss()
            // Finishing the host activity before routing removes it, so it is not left behind the
            // login screen.
            requireActivity().finish()
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
        }
    }

}
