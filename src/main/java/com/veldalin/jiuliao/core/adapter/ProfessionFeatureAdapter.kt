/*
 * Binds each feature's text. A feature whose code is in the selected set is marked as chosen with
 * the main colour and the item's selected state; other features are grey.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleProfessionFeatureConfig
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

/**
 * 职业特征（价值观）标签，selected 里的编码显示为选中
 */
class ProfessionFeatureAdapter(val selected: Set<String>) :
        BaseQuickAdapter<SingleProfessionFeatureConfig, BaseViewHolder>(R.layout.recycler_item_profession_feature) {

    override fun convert(holder: BaseViewHolder, item: SingleProfessionFeatureConfig) {
        val chosen = item.professionFeatureCode in selected
        holder.setText(R.id.tv_content, item.professionFeatureText)
                .setTextColor(R.id.tv_content, GlobalUtils.getColor(if (chosen) R.color.app_main else R.color.black_666))
        // The selected state is set on every bind, so a recycled row never keeps an earlier
        // choice.
        holder.itemView.isSelected = chosen
    }
}
