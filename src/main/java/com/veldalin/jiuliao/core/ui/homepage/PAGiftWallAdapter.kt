package com.veldalin.jiuliao.core.ui.homepage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.core.R

/**
 * 主页资料页的礼物墙预览（PA）：each item string is passed as the image source to loadImageNoResize, one image per cell.
 */
class PAGiftWallAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_gift_wall_pa) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<SimpleDraweeView>(R.id.sdv).loadImageNoResize(item)
    }

}
