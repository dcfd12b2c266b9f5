/*
 * Binds the first-recharge gift items, sizing each cell to the grid's column count and filling in
 * the image, price, name and count.
 */
package com.veldalin.jiuliao.core.ui.live.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.GiftIcon
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

/**
 * 首冲礼包adapter
 */
class FirstRechargeGiftAdapter : BaseQuickAdapter<GiftIcon, BaseViewHolder>(R.layout.recycler_item_first_recharge_gift) {
    override fun convert(holder: BaseViewHolder, item: GiftIcon) {
        // If the list is not using a GridLayoutManager, spanCount falls back to 0.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 0

        holder.getView<View>(R.id.view_gift).run {
            val param = layoutParams
            // Wider grids get narrower cells, so 4 or more columns give 50dp, while 3 columns or a
            // span count of 0 give 65dp.
            if (spanCount >= 4) {
                param.width = dp2px(50)
            } else {
                param.width = dp2px(65)
            }
            // The params are assigned back to the view so the new width triggers a fresh layout.
            layoutParams = param
        }
        holder.getView<SimpleDraweeView>(R.id.sdvGiftImage).run {
            // The image is requested at 66 by 50 dp.
            ImageUtils.loadImage(this, item.pic, widthDp = 66f, heightDp = 50f)
        }
        // The text calls are chained, because each setText returns the same holder.
        holder.setText(R.id.tv_price, item.desc)
                .setText(R.id.tvGiftMsg, item.name)
                .setText(R.id.tv_count, item.count)
    }

}
