/*
 * Fills a ranked list row from a CloseConfidantBean with a rank number, head picture, nickname and
 * formatted score.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.CloseConfidantBean
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.core.R

/**
 * @desc:    亲密度排行列表
 */
class IntimacyListAdapter :
        BaseQuickAdapter<CloseConfidantBean, BaseViewHolder>(R.layout.recycler_item_intimacy_list) {

    override fun convert(holder: BaseViewHolder, item: CloseConfidantBean) {
        holder.apply {
            val adapterPosition = adapterPosition
            val tvRank = getView<TextView>(R.id.tv_rank)
            // The rank is the holder position plus two, so the row at position 0 shows 2 and the
            // row at position 4 shows 6.
            tvRank.text = (adapterPosition + 2).toString()
            tvRank.setTFDinCdc2()
            val sdvHead = getView<SimpleDraweeView>(R.id.sdv_header)
            // The head picture URL is the result of StringHelper.getOssImgUrl with "!160" appended
            // unchanged.
            sdvHead.loadImage("${StringHelper.getOssImgUrl(item.headPic)}!160")
            setText(R.id.tv_nickname, item.nickname)
            // The score goes through StringHelper.formatNumber rather than being shown raw.
            setText(R.id.tv_score, StringHelper.formatNumber(item.score))

        }
    }
}
