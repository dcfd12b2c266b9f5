/*
 * Shows image urls in a horizontal strip capped at nine cells. A last cell whose text is
 * "loadMore" shows a local icon instead of a remote image.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

/**
 * 动态的适配器
 */
class DynamicPhotosHorizontalAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_photo_horizontal) {

    override fun convert(holder: BaseViewHolder, item: String) {

        val imageView = holder.getView<SimpleDraweeView>(R.id.sdv)

        if (holder.layoutPosition + 1 == itemCount && item == "loadMore") {
            imageView.setImageResource(R.mipmap.icon_loadmore)
        } else {
            imageView.loadImage(item)
        }

    }

    override fun getItemCount(): Int {
        // With 12 entries only the first nine bind, so the load-more icon appears only if
        // "loadMore" sits in the last shown slot.
        if (data.size > 9) {
            return 9
        }
        return super.getItemCount()
    }
}
