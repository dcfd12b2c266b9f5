/*
 * Binds each period's name and time range, colouring the name red when item.select is true and
 * dark grey otherwise.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceIndexBean
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

/**
 * 快捷语音的时段列表，选中的时段文字标红
 */
class QuickVoiceIndexAdapter : BaseQuickAdapter<QuickVoiceIndexBean, BaseViewHolder>(R.layout.item_quick_voice_index) {

    override fun convert(holder: BaseViewHolder, item: QuickVoiceIndexBean) {
        holder.setText(R.id.tv_period_name, item.periodName)
        holder.setText(R.id.tv_time_range, item.timeRange)
        // The colour is set on every bind, so a recycled row never keeps the colour of an earlier
        // selection.
        holder.setTextColor(R.id.tv_period_name, GlobalUtils.formatColor(if (item.select) "#FF3B30" else "#333333"))
    }
}
