/*
 * Lists evaluation phrases and marks each row as selected when its text appears in evaluateList.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.core.R

import java.util.ArrayList

class RecomEvaluateAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_recom_evaluate) {
    //被选中的
    var evaluateList: List<String> = ArrayList()

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_content, item)
        // Matching is by string equality, so duplicate phrases in the data are all selected. A new
        // evaluateList shows only after the rows are bound again.
        holder.itemView.isSelected = evaluateList.contains(item)
    }
}
