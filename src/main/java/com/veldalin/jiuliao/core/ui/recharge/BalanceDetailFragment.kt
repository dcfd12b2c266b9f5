/*
 * Shows three balance figures from the fragment arguments in a dialog, with a button that closes
 * it. newInstance stores the values under the companion keys, and initViews reads them back under
 * those keys once the views exist, so a key rename must cover both places.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.os.Bundle

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_balance_detail.*

/**
 *  明细
 */
class BalanceDetailFragment : BaseDialogFragment() {

    // These Bundle keys are shared by newInstance and initViews.
    companion object {
        const val TOTALBALANCE = "totalBalance"
        const val RECHARGEBALANCE = "rechargeBalance"
        const val SENDBALANCE = "sendBalance"

        fun newInstance(
            totalBalance: Long,
            rechargeBalance: Long,
            sendBalance: Long
        ): BalanceDetailFragment {
            val fragment = BalanceDetailFragment()
            val bundle = Bundle()
            bundle.putLong(TOTALBALANCE, totalBalance)
            bundle.putLong(RECHARGEBALANCE, rechargeBalance)
            bundle.putLong(SENDBALANCE, sendBalance)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_balance_detail
    }

    override fun initViews() {
        // With no arguments the elvis gives 0, and Bundle.getLong also returns 0 for a missing
        // key. So newInstance(100, 80, 20) shows "100", "80" and "20", and a bare instance shows
        // "0" three times.
        tv_balance_total.text = (arguments?.getLong(TOTALBALANCE) ?: 0L).toString()
        tv_balance_recharge.text = (arguments?.getLong(RECHARGEBALANCE) ?: 0L).toString()
        tv_balance_send.text = (arguments?.getLong(SENDBALANCE) ?: 0L).toString()
        tv_know.setBoldPercent()
        tv_know.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }
}
