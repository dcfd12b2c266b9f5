/*
 * Binds user tool entries to rows. Each row gets an icon, its title and an optional count badge.
 * The badge's visibility and size depend on whether messageCount is null, empty or filled.
 */
package com.veldalin.jiuliao.ui.main

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.UserTool
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal

class PAMineToolsAdapter(layoutResId: Int) : BaseQuickAdapter<UserTool, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: UserTool) {
        val sdv: SimpleDraweeView = holder.getView(R.id.sdv_tool)

        // An iconRes of 0 or less means there is no local drawable, so the icon URL is loaded at
        // 34 by 34 instead.
        if (item.iconRes > 0) {
            sdv.loadImageLocal(item.iconRes)
        } else {
            sdv.loadImage(item.icon, 34f, 34f)
        }
        holder.setText(R.id.tvTitle, item.name)
        val tv: TextView = holder.getView(R.id.tv_count)
        val layoutParams = tv.layoutParams

        // apply returns its non-null receiver, so the elvis branch runs only when messageCount is
        // null, and then the badge is hidden.
        item.messageCount?.apply {
            holder.setVisible(R.id.tv_count, true)
            tv.text = "${item.messageCount}"
            // 空内容时显示为小红点
            if (this.isEmpty()) {

                // An empty count shrinks the badge to a 7dp square shown as a dot. Any non-empty
                // text wraps its content instead.
                layoutParams.height = dp2px(7)
                layoutParams.width = dp2px(7)
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } ?: holder.setGone(R.id.tv_count, true)


    }
}
