/*
 * Binds each recharge option to a row showing the coin amount, bonus, price, tips and an optional
 * corner image. Taps on the price view reach the adapter's child-click listener.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

class PARechargeJinBiAdapter : BaseQuickAdapter<RechargeTpl, BaseViewHolder>(R.layout.recycler_item_recharge_pa) {
    init {
        addChildClickViewIds(R.id.tv_price)
    }

    override fun convert(helper: BaseViewHolder, item: RechargeTpl) {
        // The coin count excludes the bonus: beans 120 with givenBeans 20 shows 100 here and 20 as
        // the discount. When givenBeans is 0, the discount text and its two labels are hidden.
        helper.setText(R.id.tv_jiubi_num, (item.beans - item.givenBeans).toString())
                .setText(R.id.tv_discount_info, item.givenBeans.toString())
                .setGone(R.id.tv_discount_info, item.givenBeans == 0)
                .setGone(R.id.tv_2, item.givenBeans == 0)
                .setGone(R.id.tv_1, item.givenBeans == 0)
                .setText(R.id.tv_price, "\u00a5 ${item.money}")
                .setText(R.id.tv_chats, item.tips)
                .setGone(R.id.tv_chats, item.tips.isEmpty())
                .setGone(R.id.iv_first_recharge, item.leftTag.isEmpty())
        // The image is loaded only when a URL exists; an empty `leftTag` leaves the view hidden by
        // the call above.
        if (item.leftTag.isNotEmpty()) {
            ImageUtils.loadImageNoResize(helper.getView<SimpleDraweeView>(R.id.iv_first_recharge), item.leftTag)
        }
    }
}
