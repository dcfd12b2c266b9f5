/*
 * Binds each user's cover, nickname, age and member badge. The cover falls back to the head
 * picture when videoCover is empty.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.MatchUserInfo
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

/**
 * 可选择视频的用户：视频封面（没有时用头像）、昵称、年龄、会员
 */
class VideoMatchSelectAdapter : BaseQuickAdapter<MatchUserInfo, BaseViewHolder>(R.layout.item_video_match_select) {

    override fun convert(holder: BaseViewHolder, item: MatchUserInfo) {
        // ifEmpty switches to headPic only for an empty string, and the image is requested at 64
        // by 64.
        holder.getView<SimpleDraweeView>(R.id.sdv_cover).loadImage(item.videoCover.ifEmpty { item.headPic }, 64f, 64f)
        holder.setText(R.id.tv_nickname, item.nickName)
                .setTextColor(R.id.tv_nickname, GlobalUtils.formatColor(item.nickColor, R.color.black_333))
                .setText(R.id.tv_age, context.getString(R.string.video_match_select_age, item.age))
                .setGone(R.id.tv_vip, !item.vip)
    }
}
