/*
 * Modal notice about personal-information protection, with tappable links to the user agreement
 * and the privacy policy. The buttons return nothing directly: they set flags on a view model
 * shared with the host activity and then dismiss. Agreeing also records consent locally, and signs
 * the agreement with the server when the dialog was opened from MainActivity.
 */
package com.veldalin.jiuliao.ui.welcome

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.constant.Agreement
import com.veldalin.jiuliao.common.constant.AgreementType
import com.veldalin.jiuliao.common.constant.DialogOrderNumber
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.viewmodel.PersonalInformationProtectionViewModel
import kotlinx.android.synthetic.main.fragment_personal_information_protection.*

/**
 * 个人信息保护指引：同意后才初始化会读取设备信息的 SDK。结果写入页面范围的 PersonalInformationProtectionViewModel
 */
class PersonalInformationProtectionFragment : BaseDialogFragment() {

    companion object {
        /**
         * @param from 打开它的页面
         */
        fun newInstance(from: String) = PersonalInformationProtectionFragment().apply {
            arguments = Bundle().apply { putString("from", from) }
        }
    }

    // activityViewModels returns the instance the host activity holds, which is how the click
    // flags reach it.
    private val mViewModel: PersonalInformationProtectionViewModel by activityViewModels()

    override fun getLayoutId() = R.layout.fragment_personal_information_protection

    override fun order() = DialogOrderNumber.PRIVACY_AGREEMENT_FRAGMENT

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35)
    }

    override fun initViews() {
        // Back presses and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        isCancelable = false
        val keyTv = getString(R.string.personal_information_protection_content)
        val content = SpannableStringBuilder(keyTv)
        // Both calls modify the same builder, so both links end up in the one text.
        AppHelper.updateTextColorAndClick(content, keyTv, "《用户协议》", Agreement.userAgreement, requireActivity())
        AppHelper.updateTextColorAndClick(content, keyTv, "《隐私政策》", Agreement.privacyAgreement, requireActivity())
        tv_content.text = content
        // Without LinkMovementMethod the clickable spans would not respond to taps.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        tv_agree.onClickNew {
            SessionUtils.hasAgreePrivacy = true
            SPUtils.commitString("AgreeUp", "True")
            // The consent values are stored before this flag changes, so an observer reacting to
            // it already finds them set.
            mViewModel.agreeClickState.value = true
            // 主页检查到协议未签署时打开的：同意即向后台签署
            if (arguments?.getString("from") == "MainActivity") mViewModel.signProtocol(AgreementType.UserPrivacy)
            dismiss()
        }
        tv_disagree.onClickNew {
            mViewModel.cancelClickState.value = true
            dismiss()
        }
    }
}
