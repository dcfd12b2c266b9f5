/*
 * Shows the awards of one gift bag in up to four fixed slots and picks a background by how many
 * awards there are. newInsance puts the bag into the arguments under "Bean", and initViews reads
 * it back under the same key. If the bag is absent, no slot is filled, but the close icon still
 * dismisses the dialog.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.os.Bundle

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_gift_bag_award.*

class GiftBagAwardFragment : BaseDialogFragment() {

    companion object {
        fun newInsance(bean: SingleGiftBag): GiftBagAwardFragment {
            val fragment = GiftBagAwardFragment()
            val bundle = Bundle()
            bundle.putParcelable("Bean", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_bag_award
    }

    override fun initViews() {
        val data = (arguments?.getParcelable("Bean") as SingleGiftBag?)
        if (null != data) {
            // The award at index i goes to slot gift_award_i, which is made visible and then
            // filled. Slots with no award keep their layout visibility, and awards past index 3
            // match no branch and are not shown.
            data.awardList.forEachIndexed { index, awardResultVO ->
                when (index) {
                    0 -> {
                        gift_award_0.show()
                        gift_award_0.showView(awardResultVO)
                    }
                    1 -> {
                        gift_award_1.show()
                        gift_award_1.showView(awardResultVO)
                    }
                    2 -> {
                        gift_award_2.show()
                        gift_award_2.showView(awardResultVO)
                    }
                    3 -> {
                        gift_award_3.show()
                        gift_award_3.showView(awardResultVO)
                    }
                }
            }
            // Four or more awards use the larger background. With three awards, 3 > 3 is false, so
            // the single background is chosen.
            if (data.awardList.size>3){
                con_award.setBackgroundResource(R.drawable.bg_gift_bag_award_dialog)
            }else{
                con_award.setBackgroundResource(R.drawable.bg_gift_bag_award_dialog_single)
            }
        }

        iv_close.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }

}
