/*
 * Shows the male variant of the confirmation for leaving the information step. It is a centred
 * dialog with a highlighted recommendation count, an animated title image and two choices.
 * Continuing writes true to completeNow on the activity-scoped FillInformationViewModel, so the
 * host activity can react, then closes the dialog. Abandoning closes the dialog, finishes the
 * activity and routes to the login screen.
 */
package com.veldalin.jiuliao.ui.login

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.viewmodel.FillInformationViewModel
import kotlinx.android.synthetic.main.fragment_fill_information_cancel_male_confirm.*

/**
 * 完成信息取消(男)
 *
 */
class FillInformationCancelConfirmMaleFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.fragment_fill_information_cancel_male_confirm
    // Scoped to the host activity, so the activity and its other fragments share the same
    // completeNow; it is created on first access, inside the continue handler.
    private val mViewModel: FillInformationViewModel by activityViewModels()

    override fun configDialog() {
        setDialogSize(gravity = Gravity.CENTER, padding = 46, height = WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        tv_title.setBoldPercent()
        tv_continue.setBoldPercent()

        //已为你推荐N位同城异性朋友
        val num = StringHelper.formatNumber(GlobalDataPool.loginNumBa)
        val showText = "已为你推荐${num}位同城异性朋友"

        val ss = SpannableString(showText)
        // The prefix holds no digits, so indexOf finds the formatted number; if it formats as
        // "12", the span runs from index 5 up to, but not including, 7.
        val startIndex = showText.indexOf(num)
        val endIndex = startIndex + num.length
        ss.setSpan(
                ForegroundColorSpan(GlobalUtils.getColor(R.color.colorAccent_lib)),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv_login_title.text = ss

        sdv_login_title.loadImageNoResize("config/app/login_title_ani.webp")

        tv_continue.onClickNew {
            // Only the continue button sets completeNow; abandoning leaves it unchanged.
            mViewModel.completeNow.value = true
            dismiss()
        }

        tv_abandon.onClickNew {
            dismiss()
            requireActivity().finish()
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
        }
    }

}
