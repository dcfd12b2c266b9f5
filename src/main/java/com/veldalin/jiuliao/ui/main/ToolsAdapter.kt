/*
 * Fills each tool cell with its icon, its name and an optional count badge, using the layout
 * passed in by the caller.
 */
package com.veldalin.jiuliao.ui.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.UserTool
import com.veldalin.jiuliao.common.suger.loadImage

class ToolsAdapter(layout: Int) : BaseQuickAdapter<UserTool, BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: UserTool) {
        holder.getView<SimpleDraweeView>(R.id.sdv_tool).loadImage(item.icon, 34f, 34f)
        holder.setText(R.id.tvTitle, item.name)
        // Only null hides the badge; any number, 0 included, is shown as text.
        if (item.messageCount != null) {
            holder.setVisible(R.id.tv_count, true)
                .setText(R.id.tv_count, item.messageCount.toString())
        } else {
            holder.setGone(R.id.tv_count, true)
        }
    }
}
