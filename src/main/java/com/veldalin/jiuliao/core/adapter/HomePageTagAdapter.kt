package com.veldalin.jiuliao.core.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.UserTagBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

class HomePageTagAdapter : BaseQuickAdapter<UserTagBean, BaseViewHolder>(R.layout.recycler_item_home_tag) {

    /**
     * like, mine and emptyContent are read on every bind, so changing them requires notifying the
     * adapter.
     */
    var like: Boolean = false
    var mine: Boolean = false

    var emptyContent = ""

    override fun convert(holder: BaseViewHolder, item: UserTagBean) {

        // Every row receives the same empty text, whether or not its empty view is shown.
        holder.setText(R.id.tv_empty, emptyContent)
        val tagAuth = holder.getView<ImageView>(R.id.iv_tag_auth)

        val mask = holder.getView<View>(R.id.view_shader)
        if (like) {
            tagAuth.setImageResource(R.drawable.sel_mine_tag_like)
        } else {
            tagAuth.setImageResource(R.drawable.sel_mine_tag_auth)
        }

        // When mine is false the badge and mask are always hidden, regardless of mark.
        if (!mine) {
            tagAuth.hide()
            mask.hide()
        } else {
            tagAuth.show()
            // Only the exact string "True" marks a tag. A marked tag gets a selected badge and no
            // mask, and any other value shows the mask.
            if (item.mark == "True") {
                tagAuth.isSelected = true
                mask.hide()
            } else {
                tagAuth.isSelected = false
                mask.show()
            }
        }

        val rootEmpty = holder.getView<View>(R.id.con_empty)

        // A tagId of 0 marks a placeholder row, which shows the empty view.
        if (item.tagId == 0) {
            rootEmpty.show()
        } else {
            rootEmpty.hide()
        }

        holder.getView<SimpleDraweeView>(R.id.sdv_pic).loadImage(item.tagPic)
        holder.setText(R.id.tv_tag_name, item.tagName)
        holder.getView<SimpleDraweeView>(R.id.sdv_icon).loadImage(item.tagIcon)

    }

}
