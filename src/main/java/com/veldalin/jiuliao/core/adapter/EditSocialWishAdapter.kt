/*
 * Binds one social-wish option: its text, plus the row's selected state, which is on only when
 * selected is exactly "True".
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SocialWishBean
import com.veldalin.jiuliao.core.R

class EditSocialWishAdapter :
    BaseQuickAdapter<SocialWishBean, BaseViewHolder>(R.layout.recycler_item_edit_social_wish) {
    override fun convert(holder: BaseViewHolder, item: SocialWishBean) {

        holder.setText(R.id.tv_content, item.wishTypeText)
        // This runs on every bind, so recycled rows drop a previous selection.
        holder.itemView.isSelected = item.selected == "True"
    }
}
