/*
 * Shows one purchased reward, its count and its name, in a dialog that the close icon dismisses.
 * newInstance stores the reward under "Bean" and initViews reads it back. order() returns 9999 to
 * the base class.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.os.Bundle

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.SingleBagAward
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_pay_success.*

class PaySuccessDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            singleBagAward: SingleBagAward
        ): PaySuccessDialogFragment {
            val fragment = PaySuccessDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("Bean", singleBagAward)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_success
    }

    override fun initViews() {
        // Missing arguments give null, which leaves both texts as the layout sets them. The close
        // click is wired before this check, so it works either way.
        val data = arguments?.getParcelable("Bean") as SingleBagAward?
        iv_close.onClickNew {
            dismiss()
        }

        if (null != data) {
            tv_get_gold.text = "${data.count}"
            tv_get_gold_mark.text = data.awardName
        }
    }

    override fun configDialog() {
        setDialogSize(17)
    }

    override fun order(): Int {
        return 9999
    }
}
