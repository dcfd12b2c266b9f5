/*
 * Shows the rewards after a payment in one of four layouts chosen by item type. Every item's
 * content must be a `SingleBagAward`.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.SingleBagAward
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.core.R

class PaySuccessAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_pay_success)
        addItemType(1, R.layout.item_pay_success_coupon)
        addItemType(2, R.layout.item_pay_success_first)
        addItemType(3, R.layout.item_pay_success_coupon_first)
    }

    override fun convert(helper: BaseViewHolder, item: MultiBean) {
        // A content object of any other type throws `ClassCastException` here.
        val data = item.content as SingleBagAward
        helper.getView<SimpleDraweeView>(R.id.iv_gold).loadImageNoResize(data.awardPic)
        // Types 0 and 2 show a count with the award name. Types 1 and 3 show the goods name and
        // hide the tag text when it is empty. Any other type gets only the image.
        when (item.itemType) {
            0, 2 -> {
                helper.setText(R.id.tv_get_gold_first, data.count.toString())
                        .setText(R.id.tv_get_gold_first_market, data.awardName)
            }
            1, 3 -> {
                helper.setText(R.id.tv_get_gold_first_market, data.goodsName)
                        .setText(R.id.tv_award_tag, data.awardTag)
                        .setGone(R.id.tv_award_tag, data.awardTag.isEmpty())
            }
        }
    }
}
