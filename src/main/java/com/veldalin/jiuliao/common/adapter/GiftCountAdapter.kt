/*
 * Lists gift count options, each row showing its countValue and countName, with a divider between
 * rows.
 */
package com.veldalin.jiuliao.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.GoodsOptionCount

class GiftCountAdapter :
    BaseQuickAdapter<GoodsOptionCount, BaseViewHolder>(R.layout.item_cmp_gift_price) {

    override fun convert(holder: BaseViewHolder, item: GoodsOptionCount) {
        holder.setText(R.id.num_txt, "${item.countValue}")
            .setText(R.id.num_desc, item.countName)

        // Both branches set the divider because holders are reused; only the last position hides
        // it, so a recycled holder that was last gets it back.
        if (holder.layoutPosition == itemCount - 1) {
            holder.setGone(R.id.fgx_view, true)
        } else {
            holder.setVisible(R.id.fgx_view, true)
        }
    }

}
