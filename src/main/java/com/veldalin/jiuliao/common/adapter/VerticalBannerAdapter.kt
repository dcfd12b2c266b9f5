package com.veldalin.jiuliao.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.loadImage

/**
 * 垂直轮播图Adapter
 **/
class VerticalBannerAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vertical_banner), LoadMoreModule {

    /**
     * No comment needed; image loading is delegated as is.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<SimpleDraweeView>(R.id.sdv).loadImage(item, 60f, 60f)
    }

    override fun getItem(position: Int): String {
        // Wraps the endless position into data: 3 items, position 7 gives item 1.
        return data[position % data.size]
    }

    override fun getItemViewType(position: Int): Int {
        val size = headerLayoutCount + data.size
        return if (data.size > 0) {
            super.getItemViewType(position % if (size <= 0) 1 else size)
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        // Effectively endless count so the banner keeps scrolling; getItem folds positions back.
        // With no data there is nothing to show.
        return if (data.isEmpty()) 0 else Integer.MAX_VALUE
    }
}
