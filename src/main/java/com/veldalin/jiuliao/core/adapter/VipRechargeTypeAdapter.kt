/*
 * Renders the VIP plan options as cards with name, price, optional corner tag, struck-through
 * original price with savings text, and bonus text. Card width is fixed when each view holder is
 * created. The highlighted card is whichever position matches currentSelectIndex on the next bind.
 */
package com.veldalin.jiuliao.core.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.VipTpl
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.core.R

/**
 * vip中心类型适配器
 *
 */
class VipRechargeTypeAdapter : BaseQuickAdapter<VipTpl, BaseViewHolder>(R.layout.item_vip_types) {
    /**
     * Compared with the holder's adapter position in convert. Changing it does not redraw rows
     * until the caller notifies the adapter.
     */
    var currentSelectIndex: Int = 0

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val layout = viewHolder.getView<View>(R.id.ct_content)
        val width = ScreenUtils.getScreenWidth()
        val params = layout.layoutParams
        // Width depends on the item count at holder-creation time, so holders made earlier keep
        // their width if the data size changes. With exactly 3 plans, a 1080px screen and
        // dp2px(26) returning 78, each card is (1080−78)/3 = 334px wide.
        if (data.size == 3) {
            params.width = ((width.toDouble() - DensityHelper.dp2px(26)) / 3.toDouble()).toInt()
        } else {
            params.width = DensityHelper.dp2px(117)
        }
        return viewHolder
    }

    override fun convert(holder: BaseViewHolder, item: VipTpl) {
        holder.setText(R.id.tv_vip_title, item.tplName)
                .setText(R.id.tv_vip_price, item.money.toString())
        val tag = holder.getView<SimpleDraweeView>(R.id.sdv_tag)
        if (item.leftTag.isEmpty()) {
            tag.hide()
        } else {
            tag.show()
            ImageUtils.loadImageWithHeight2(tag, item.leftTag, DensityHelper.dp2px(21))
        }
        val originalMoney = holder.getView<TextView>(R.id.tv_vip_origin_money)
        // OR-ing the flag is repeatable, so rebinding a recycled holder leaves the strike-through
        // unchanged.
        originalMoney.paintFlags = originalMoney.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        //如果原价和实际金额一致
        if (item.originalMoney - item.money <= 0) {
            holder.setGone(R.id.tv_vip_origin_money, true)
            holder.setGone(R.id.tv_vip_discount_dsc, true)
        } else {
            holder.setVisible(R.id.tv_vip_origin_money, true)
                    .setText(R.id.tv_vip_origin_money, item.originalMoney.toString())
            holder.setVisible(R.id.tv_vip_discount_dsc, true)
                    .setText(R.id.tv_vip_discount_dsc, "立省" + (item.originalMoney - item.money) + "元")
        }
        holder.setText(R.id.tv_vip_bean, item.sendMoney)
        val itemView = holder.getView<View>(R.id.ct_content)
        itemView.isSelected = currentSelectIndex == holder.adapterPosition
    }
}
