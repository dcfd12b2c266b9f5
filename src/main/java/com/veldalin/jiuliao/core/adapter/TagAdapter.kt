/*
 * Lists tag strings and styles them by position: the first six rows get one text colour and
 * background, and all later rows get the alternate pair.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_tag) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_content, item)

        // Uses layoutPosition, not the data index, so positions 0 to 5 get the first style and
        // position 6 onward gets the second.
        if (holder.layoutPosition < 6) {
            holder.setTextColor(R.id.tv_content, GlobalUtils.getColor(R.color.text_color_tag))
            holder.setBackgroundResource(R.id.tv_content, R.drawable.bg_tag_item)
        } else {
            holder.setTextColor(R.id.tv_content, GlobalUtils.getColor(R.color.text_color_tag_01))
            holder.setBackgroundResource(R.id.tv_content, R.drawable.bg_tag_item_01)
        }
    }
}
