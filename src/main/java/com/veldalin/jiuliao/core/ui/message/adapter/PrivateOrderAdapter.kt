/*
 * Binds each ChatGift into a row that holds two cards, a selected and an unselected one, each with
 * its own image size, name and price. Only one card is shown per row, chosen by comparing the
 * row's adapter position with selectPosition. The row at position 1 also shows a most-send label
 * on both cards.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.ChatGift
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

class PrivateOrderAdapter : BaseQuickAdapter<ChatGift, BaseViewHolder>(R.layout.recycler_item_private_order) {
    /**
     * Starts at 1, so the second row is selected at first; visibility is decided only in convert,
     * so a new value shows only on rows that are bound again.
     */
    var selectPosition = 1
    override fun convert(holder: BaseViewHolder, item: ChatGift) {
        holder.getView<SimpleDraweeView>(R.id.sdv_gift_no_sel).loadImage(item.pic, 52f, 52f)
        holder.getView<SimpleDraweeView>(R.id.sdv_gift_sel).loadImage(item.pic, 65f, 65f)
        val pos = holder.adapterPosition
        // Both cards get the same name and price text, and the most-send label is tied to position
        // 1 whatever gift sits there.
        holder.setText(R.id.tv_gift_count_sel, item.giftName)
                .setText(R.id.tv_gift_count, item.giftName)
                .setText(R.id.tv_price_sel, item.beans.toString())
                .setText(R.id.tv_price, item.beans.toString())
                .setVisible(R.id.tv_most_send_sel,pos==1)
                .setVisible(R.id.tv_most_send,pos==1)
                .setVisible(R.id.card_sel,pos==selectPosition)
                .setVisible(R.id.card_no_sel,pos!=selectPosition)
    }
}
