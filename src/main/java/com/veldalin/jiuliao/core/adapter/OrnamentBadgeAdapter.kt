/*
 * Shows each OrnamentCenterDressItem as a badge image of 105 by 30, or the iv_empty placeholder
 * when prodPic is empty.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

class OrnamentBadgeAdapter :
        BaseQuickAdapter<OrnamentCenterDressItem, BaseViewHolder>(R.layout.item_ornament_badge_list) {

    override fun convert(holder: BaseViewHolder, item: OrnamentCenterDressItem) {
        // Each branch sets both views, so a recycled row never keeps the visibility of the other
        // state.
        if (item.prodPic.isEmpty()) {
            holder.setVisible(R.id.iv_empty, true).setGone(R.id.sdv_image, true)
        } else {
            holder.setGone(R.id.iv_empty, true).setVisible(R.id.sdv_image, true)
            ImageUtils.loadImage(holder.getView<SimpleDraweeView>(R.id.sdv_image), item.prodPic, 105f, 30f)
        }
    }
}
