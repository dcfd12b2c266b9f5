/*
 * Binds each visitor record to one list row: avatar, nickname, visit time, visit-count label,
 * area, an age badge styled by sex, and a real-person marker. The adapter also mixes in
 * LoadMoreModule, which adds load-more paging to the list. Each call to convert handles one row,
 * reading only the given item.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.VisitorBean
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

class VisitorAdapter :
        BaseQuickAdapter<VisitorBean, BaseViewHolder>(R.layout.recycler_item_visitor),
        LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VisitorBean) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(item.headPic, 60f, 60f)


        var nickName = item.nickName
        // Names longer than eight characters keep their first eight plus "...". For example, a
        // ten-character name shows as eight characters followed by "...".
        if (nickName.length > 8) {
            nickName = "${nickName.substring(0, 8)}..."
        }
        holder.setText(R.id.tv_nickname, nickName)
                .setText(R.id.tv_visitor_time, item.visitTime)
                .setText(R.id.tv_visitor_count, "第" + item.visitCount + "次")
                .setText(R.id.tv_location, item.area)

        val tvSex = holder.getView<TextView>(R.id.tv_sex)
        var sexDrawable: Drawable? = null
        // Only "Male" and "Female" set a background, icon and text color. Any other value leaves
        // sexDrawable null, so the badge shows no icon.
        when (item.sex) {
            "Male" -> {
                tvSex.setBackgroundResource(R.drawable.bg_shape_mkf_sex_male)
                sexDrawable = GlobalUtils.getDrawable(R.mipmap.icon_sex_male)
                tvSex.setTextColor(Color.parseColor("#58CEFF"))
            }
            "Female" -> {
                tvSex.setBackgroundResource(R.drawable.bg_shape_mkf_sex_female)
                sexDrawable = GlobalUtils.getDrawable(R.mipmap.icon_sex_female)
                tvSex.setTextColor(Color.parseColor("#FF9BC5"))
            }
        }

        if (sexDrawable != null) {
            // A drawable passed to setCompoundDrawables needs bounds before it is drawn. The
            // bounds are set to its minimum size.
            sexDrawable.setBounds(0, 0, sexDrawable.minimumWidth, sexDrawable.minimumHeight)
            tvSex.setCompoundDrawables(sexDrawable, null, null, null)
        } else {
            // The icon is cleared explicitly, so a reused row does not keep the previous visitor's
            // icon.
            tvSex.setCompoundDrawables(null, null, null, null)
        }
        tvSex.text = item.age.toString()
        // The marker is gone, not just invisible, unless headRealPeople is true.
        holder.setGone(R.id.iv_real, !item.headRealPeople)
    }
}
