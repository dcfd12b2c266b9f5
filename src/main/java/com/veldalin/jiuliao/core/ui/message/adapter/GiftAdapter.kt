/*
 * Draws gift cells for the gift panel pages. A cell with chatGiftId -100 is blank. Every other
 * cell shows name, price and icon, and a bag count for bag items. The selected gift lives in a
 * companion field shared by all instances, and each cell compares itself against it when bound.
 * Changing the selection does not refresh any page by itself, so cells change only when they are
 * bound again.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R
import org.jetbrains.anko.backgroundDrawable

/**
 * 送礼面板一页的礼物格子（礼物和背包共用），选中的礼物由所有页共享
 */
class GiftAdapter : BaseQuickAdapter<LiveGiftDto, BaseViewHolder>(R.layout.item_cmp_gift_private) {

    companion object {
        /**
         * Static across every GiftAdapter instance, so one selection covers all pages; null means
         * nothing is selected.
         */
        private var selectedGift: LiveGiftDto? = null

        fun setSelectedGift(gift: LiveGiftDto?) {
            selectedGift = gift
        }
    }

    override fun convert(holder: BaseViewHolder, item: LiveGiftDto) {
        // 占位格子什么也不显示
        if (item.chatGiftId == -100) {
            holder.setGone(R.id.gift_name, true)
                .setGone(R.id.gift_icon, true)
                .setGone(R.id.gift_price, true)
                .setGone(R.id.ll_tag, true)
                .setGone(R.id.giftBagInfo, true)
            holder.itemView.backgroundDrawable = null
            return
        }
        // A cell counts as selected only when the id, the bag flag and prodType all match. The
        // same gift id in the bag and in the shop is therefore two separate choices.
        val selected = selectedGift?.let { it.chatGiftId == item.chatGiftId && it.bag == item.bag && it.prodType == item.prodType } ?: false
        holder.itemView.backgroundDrawable = GlobalUtils.getDrawable(if (selected) R.drawable.shape_gift_selected_bg else R.drawable.bg_gift_item_bg)
        holder.setText(R.id.gift_name, item.giftName)
            .setText(R.id.gift_price, "${item.beans}")
            .setVisible(R.id.gift_name, true)
            .setVisible(R.id.gift_price, true)
            .setGone(R.id.ll_tag, true)
        val icon = holder.getView<SimpleDraweeView>(R.id.gift_icon)
        icon.show()
        ImageUtils.loadImage(icon, item.pic, 78f, 69f)
        // 背包里的礼物显示剩余数量
        val bagInfo = holder.getView<android.widget.TextView>(R.id.giftBagInfo)
        // Bag items show their count, for example "x3"; other items hide this view so a recycled
        // cell drops an old count.
        if (item.bag) {
            bagInfo.show()
            bagInfo.text = "x${item.bagCount}"
        } else {
            bagInfo.hide()
        }
    }
}
