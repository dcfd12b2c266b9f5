/*
 * Binds recharge packages into rows that show the base amount, the bonus amount, the price, a tips
 * line and an optional corner image loaded from a URL. The bonus views and the tips and image
 * views are hidden when their values are zero or empty, and taps on the price report a child
 * click.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

/**
 * 充值酒币
 */
class RechargeJinBiAdapter : BaseQuickAdapter<RechargeTpl, BaseViewHolder>(R.layout.recycler_item_recharge) {

    init {
        // The price text is the only view registered for child clicks.
        addChildClickViewIds(R.id.tv_price)
    }

    override fun convert(holder: BaseViewHolder, item: RechargeTpl) {
        // The base amount is the total minus the bonus. For example, beans 120 with givenBeans 20
        // shows 100, and 20 appears as the bonus. When givenBeans is 0, all three bonus views are
        // hidden.
        holder.setText(R.id.tv_jiubi_num, (item.beans - item.givenBeans).toString())
                .setText(R.id.tv_discount_info, item.givenBeans.toString())
                .setGone(R.id.tv_discount_info, item.givenBeans == 0)
                .setGone(R.id.tv_1, item.givenBeans == 0)
                .setGone(R.id.tv_2, item.givenBeans == 0)
                .setText(R.id.tv_price, "¥ ${item.money}")
                .setText(R.id.tv_chats, item.tips)
                .setGone(R.id.tv_chats, item.tips.isEmpty())
                .setGone(R.id.iv_first_recharge, item.leftTag.isEmpty())
        // Loads the image only when leftTag is non-empty, which matches the setGone check above.
        if (item.leftTag.isNotEmpty()) {
            ImageUtils.loadImageNoResize(holder.getView<SimpleDraweeView>(R.id.iv_first_recharge), item.leftTag)
        }
    }
}
