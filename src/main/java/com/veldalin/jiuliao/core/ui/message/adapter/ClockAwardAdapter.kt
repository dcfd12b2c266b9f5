/*
 * Draws one check-in reward row: its picture, its name and progress.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.ClockAward
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

/**
 * 打卡奖励：奖励图、名称和已完成的次数
 */
class ClockAwardAdapter : BaseQuickAdapter<ClockAward, BaseViewHolder>(R.layout.recycler_item_clock_award) {
    override fun convert(holder: BaseViewHolder, item: ClockAward) {
        holder.getView<SimpleDraweeView>(R.id.sdv_award).loadImage(item.awardPic, 40f, 40f)
        holder.setText(R.id.tv_award_name, item.awardName)
            .setText(R.id.tv_award_count, "${item.nowCount}/${item.totalCount}")
    }
}
