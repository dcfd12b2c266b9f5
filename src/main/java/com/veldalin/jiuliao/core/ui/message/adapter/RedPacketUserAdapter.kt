/*
 * Lists the users who grabbed a red packet, one row each with avatar, nickname, coin amount, grab
 * time and a best-luck label.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleRedUser
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

class RedPacketUserAdapter : BaseQuickAdapter<SingleRedUser, BaseViewHolder>(R.layout.recycler_item_red_packet_user) {
    override fun convert(holder: BaseViewHolder, item: SingleRedUser) {
        val sdv_header = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        sdv_header.loadImage(item.headPic)

        // robBeans 20 gives "20金币"; the best-luck label shows only when bestLuck is exactly the
        // string "True".
        holder.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_coin_count, item.robBeans.toString() + "金币")
                .setText(R.id.tv_time, item.robTime)
                .setVisible(R.id.tv_best_luck, item.bestLuck == "True")
    }
}
