/*
 * Shows each picture URL string in the list as a small image in its own row.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

class PrivateTopPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_pic_private_chat) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The item is passed to loadImage as is, with 34 by 34 as the size.
        holder.getView<SimpleDraweeView>(R.id.sdv).loadImage(item, 34f, 34f)
    }
}
