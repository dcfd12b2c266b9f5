/*
 * Shows one wish per row, with a 64 by 64 icon, the wish type title and its explanation text.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SocialWishBean
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

class SocialDetailAdapter : BaseQuickAdapter<SocialWishBean, BaseViewHolder>(R.layout.recycler_item_social_detail) {
    /**
     * Binding only fills views, so each row reflects just the bound SocialWishBean.
     */
    override fun convert(holder: BaseViewHolder, item: SocialWishBean) {
        holder.getView<SimpleDraweeView>(R.id.sdv_wish)
                .loadImage(item.icon, 64f, 64f)
        holder.setText(R.id.tv_wish_title, item.wishTypeText)
                .setText(R.id.tv_wish, item.wishTypeExplain)
    }
}
