/*
 * Binds one row of a paged user list: avatar, shortened nickname, a sex badge that carries the
 * age, and an online label. LoadMoreModule lets the list grow page by page.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SocialUserInfo
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

class LikeUserAdapter :
    BaseQuickAdapter<SocialUserInfo, BaseViewHolder>(R.layout.recycler_item_like_user), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SocialUserInfo) {
        val sdvHeader = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        sdvHeader.loadImage(item.headPic, 60f, 60f)

        var nickname = item.nickname
        // Names longer than five characters are cut to five plus an ellipsis. A seven-character
        // name shows its first five followed by ..., and shorter names are kept.
        if (nickname.length > 5) {
            nickname = nickname.substring(0, 5) + "..."
        }
        holder.setText(R.id.tv_nickname, nickname)
            .setVisible(R.id.view_divider, holder.layoutPosition != itemCount - 1 - 1)
        val tvSex = holder.getView<TextView>(R.id.tv_sex)

        // Male and Female set the badge background and text colour and yield the matching icon;
        // any other value yields null.
        val drawableSex = when (item.sex) {
            "Male" -> {
                tvSex.setBackgroundResource(R.drawable.bg_shape_mkf_sex_male)
                GlobalUtils.getDrawable(R.mipmap.icon_sex_male).apply {
                    tvSex.setTextColor(Color.parseColor("#58CEFF"))
                }
            }
            "Female" -> {
                tvSex.setBackgroundResource(R.drawable.bg_shape_mkf_sex_female)
                GlobalUtils.getDrawable(R.mipmap.icon_sex_female).apply {
                    tvSex.setTextColor(Color.parseColor("#FF9BC5"))
                }
            }
            else -> {
                null
            }
        }

        // setCompoundDrawables draws at the drawable's existing bounds, so the icon is first sized
        // to its minimum width and height. The null branch clears an icon a recycled row may still
        // hold.
        if (drawableSex != null) {
            drawableSex.setBounds(
                0,
                0,
                drawableSex.minimumWidth,
                drawableSex.minimumHeight
            )
            tvSex.setCompoundDrawables(
                drawableSex,
                null,
                null,
                null
            )
        } else {
            tvSex.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }

        var age = item.age.toString()
        tvSex.text = age

        val tvOnline = holder.getView<TextView>(R.id.tv_online)
        // Online shows the selected state with a fixed label. Any other non-empty status shows
        // onlineStatusText unselected, and an empty status hides the label.
        if (item.onlineStatus == "Online") {
            tvOnline.isSelected = true
            tvOnline.show()
            tvOnline.text = "在线"
        } else {
            if (item.onlineStatus.isNotEmpty()) {
                tvOnline.isSelected = false
                tvOnline.show()
                tvOnline.text = item.onlineStatusText
            } else {
                tvOnline.hide()
            }
        }
    }
}
