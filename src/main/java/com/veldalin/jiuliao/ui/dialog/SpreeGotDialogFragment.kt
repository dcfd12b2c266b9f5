/*
 * Shows a reward dialog in one of two modes, chosen by the "WithDrawUrl" argument. With a
 * non-empty URL it switches the button text, title image and background to the withdrawal style
 * and shows the "CONTENT" text. Otherwise it shows the NUMBER amount with a yuan suffix. The
 * confirm button opens the URL in WebActivity when one is present, then dismisses.
 */
package com.veldalin.jiuliao.ui.dialog

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity

class SpreeGotDialogFragment :
    BaseDialogFragment() {
    override fun order(): Int = 9999

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_spree_got
    }

    override fun initViews() {
        // A missing argument becomes an empty string, which selects the amount mode.
        val withDrawUrl = arguments?.getString("WithDrawUrl") ?: ""
        if (withDrawUrl.isNotEmpty()) {//红包消息
            requireView().findViewById<TextView>(R.id.tv_got).text = "立即提现"
            requireView().findViewById<TextView>(R.id.tv_fast).show()
            requireView().findViewById<AppCompatImageView>(R.id.iv_title).setImageResource(R.mipmap.icon_withdraw_red_message)
            val str = arguments?.getString("CONTENT") ?: ""
            requireView().findViewById<TextView>(R.id.tv_cash).text = str
            requireView().findViewById<ConstraintLayout>(R.id.con_root).setBackgroundResource(R.drawable.bg_withdraw_red_message)
        } else {
            // If NUMBER is absent, initViews returns here, so the confirm button below gets no
            // click handler.
            val cash = arguments?.getString(IntentParamKey.NUMBER.name) ?: return
            requireView().findViewById<TextView>(R.id.tv_cash).text = "${cash}元"

        }
        requireView().findViewById<TextView>(R.id.tv_got).onClickNew {
            if (withDrawUrl.isNotEmpty()) {
                WebActivity.startWeb(requireActivity(), withDrawUrl)
            }
            // Runs after any web launch, so the dialog closes in both modes.
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 30)
    }

}
