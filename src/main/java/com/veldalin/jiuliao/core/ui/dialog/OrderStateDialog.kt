/*
 * A centred dialog created through newInstance with an order status and a date id in its
 * arguments. initViews formats both into the content text, and OK dismisses the dialog.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.dialog_order_state.view.*

/**
 * 约聊订单状态改变的提示
 */
class OrderStateDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(orderStatus: String, dateId: Long): OrderStateDialog {
            val dialog = OrderStateDialog()
            dialog.arguments = Bundle().apply {
                putString("orderStatus", orderStatus)
                putLong("dateId", dateId)
            }
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_order_state

    override fun initViews() {
        // Missing arguments fall back to an empty status and 0, so the text still formats.
        val status = arguments?.getString("orderStatus") ?: ""
        val dateId = arguments?.getLong("dateId") ?: 0L
        // The id is passed before the status, matching the argument order of the
        // order_state_changed format.
        requireView().tv_content.text = getString(R.string.order_state_changed, dateId, status)
        requireView().tv_ok.onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40)
    }
}
