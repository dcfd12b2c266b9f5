/*
 * Lists users with an avatar and a nickname. It implements LoadMoreModule, so the library's
 * load-more paging is enabled for this adapter.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SocialUserInfo
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

class ShareContacsAdapter : BaseQuickAdapter<SocialUserInfo, BaseViewHolder>(R.layout.recycler_item_share_contacs),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SocialUserInfo) {
        // Loads the avatar with the 46 by 46 size passed to the loadImage extension.
        holder.getView<SimpleDraweeView>(R.id.sdv_header)
            .loadImage(item.headPic, 46f, 46f)
        holder.setText(R.id.tv_nickname, item.nickname)

    }
}
