/*
 * Binds one dynamic-group tile: picture, a title cut to six characters, a post count, and a tag
 * icon.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.DynamicGroup
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

/**
 * 动态的适配器
 */
class DynamicGroupListAdapter :
    BaseQuickAdapter<DynamicGroup, BaseViewHolder>(R.layout.item_dynamic_group) {

    /**
     * 显示的类型
     */
    var showType: Int = -1

    override fun convert(holder: BaseViewHolder, item: DynamicGroup) {

        holder.getView<SimpleDraweeView>(R.id.sdv_pic)
            .loadImage(item.groupPic, 80f, 60f)
        // Longer names are cut with no ellipsis, e.g. an eight-character name shows only its first
        // six; substring counts UTF-16 units.
        val title = if (item.groupName.length > 6) {
            item.groupName.substring(0, 6)
        } else {
            item.groupName
        }
        // The count gets "条动态" appended, e.g. postNum 5 shows "5条动态".
        holder.getView<TextView>(R.id.tv_count).text = item.postNum.toString() + "条动态"
        holder.setText(R.id.tv_title, title)
        //标签
        holder.getView<SimpleDraweeView>(R.id.sdv_tag)
            .loadImage(item.tagIcon, 16f, 16f)
    }
}
