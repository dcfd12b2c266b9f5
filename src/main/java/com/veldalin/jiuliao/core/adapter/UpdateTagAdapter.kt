/*
 * Shows a tag list in which some rows are section titles and the rest are selectable tags, both
 * read from SingleTag. The delegate picks the row layout from localTitle, and convert then binds
 * by that view type.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleTag
import com.veldalin.jiuliao.core.R

/**
 * 更新标签
 */
class UpdateTagAdapter : BaseDelegateMultiAdapter<SingleTag, BaseViewHolder>(null) {

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<SingleTag>() {
                    override fun getItemType(data: List<SingleTag>, position: Int): Int {
                        val item = data.getOrNull(position)
                        // Only the exact string "True" makes a title row; any other value, or a
                        // position outside the list, gives the tag row type 2.
                        return if (item?.localTitle == "True") 1 else 2
                    }

                })
        getMultiTypeDelegate()?.addItemType(1, R.layout.recycler_item_update_tag_title)?.addItemType(2, R.layout.recycler_item_update_tag)
    }

    override fun convert(holder: BaseViewHolder, item: SingleTag) {
        if (holder.itemViewType == 1) {
            holder.setText(R.id.tv_content, item.tagName)
        } else {
            val view = holder.getView<TextView>(R.id.tv_content)
            view.text = item.tagName
            // Selected state drives the TextView's selector look and is true only when selected
            // equals "True".
            view.isSelected = item.selected == "True"
        }
    }
}
