/*
 * A bottom sheet that collects a contact mobile number and a reason, then submits an appeal
 * through the activity-scoped CatchBackDetailViewModel. It closes only when applyAppealResult
 * reports success, so after a failed submit the form stays open for another try.
 */
package com.veldalin.jiuliao.core.ui.report

import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R

/**
 * 追回申诉：填写联系手机号、选择申诉原因，提交后关闭（追回详情页随之刷新）
 */
class AppealFillDialog : BaseBottomSheetFragment() {

    companion object {
        fun newInstance(): AppealFillDialog = AppealFillDialog()
    }

    /**
     * Shared with the hosting activity, which owns the appeal result.
     */
    private val mViewModel: CatchBackDetailViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.dialog_appeal_fill

    /**
     * A fixed height of 360 dp, converted to pixels for this device.
     */
    override fun getHeight(): Int = dp2px(requireContext(), 360)

    override fun initViews() {
        val view = requireView()
        // Results that are not a success leave the sheet open.
        mViewModel.applyAppealResult.observe(this, Observer {
            if (it.isSuccess()) {
                dismiss()
            }
        })
        view.findViewById<TextView>(R.id.tv_submit).onClickNew {
            val mobile = view.findViewById<EditText>(R.id.et_mobile).text.toString()
            // 原因 1 数量有误，2 没有收到，3 其他
            val reason = when (view.findViewById<RadioGroup>(R.id.rg_reason).checkedRadioButtonId) {
                R.id.rb_reason_1 -> 1
                R.id.rb_reason_2 -> 2
                R.id.rb_reason_3 -> 3
                else -> 0
            }
            when {
                // The checks run in order: an empty mobile first, then a missing reason (0). Only
                // emptiness is checked, so any non-empty text is sent as the mobile.
                mobile.isEmpty() -> ToastUtils.show("请填写联系手机号")
                reason == 0 -> ToastUtils.show("请选择申诉原因")
                else -> mViewModel.applyAppeal(mobile, reason)
            }
        }
    }
}
