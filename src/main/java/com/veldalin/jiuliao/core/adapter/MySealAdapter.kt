/*
 * Binds each SingleSeal to a row with the friend's head picture, the seal picture, the friend's
 * nickname and an expiry line. The nickname's maximum width is derived from the seal name's length
 * and from act. act also decides whether the shown/hidden label and the flag can appear at all.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleSeal
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.core.R

/**
 * 印章中心的用户印章列表适配器
 */
class MySealAdapter(var act:Boolean = false) :
    BaseQuickAdapter<SingleSeal, BaseViewHolder>(R.layout.recycler_item_my_seal) {
    override fun convert(holder: BaseViewHolder, item: SingleSeal) {
        val sdvHead = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        val sdvSeal = holder.getView<SimpleDraweeView>(R.id.sdv_seal)
        sdvHead.loadImage(item.friendHeadPic, 60f, 60f)
        ImageUtils.loadImageWithHeight2(sdvSeal, item.sealPic, dp2px(16))
        val indate = item.expTime
        val sealName = item.sealName
        //印章宽度随印章名字数变化
        val count = sealName.length
        // Base width in dp by seal name length: 1 gives 35, 2 gives 46, 3 gives 58, and 4 or more
        // (or an empty name) gives 68. The nickname's maximum width is the screen width minus
        // dp2px(base + 140) without act, or minus dp2px(base + 215) with act. For example, a
        // two-character name with act reserves 46 + 215 = 261dp.
        val maxWidth = if (count == 1) {
            35
        } else if (count == 2) {
            46
        } else if (count == 3) {
            58
        } else if(count==4){
            68
        } else{
            68
        }.let {
            //有按钮和没有按钮展示的位置不一样 显示的文字宽度也不同
            if (!act) {
                (ScreenUtils.screenWidth - dp2px(it + 120 + 20))
            } else {
                (ScreenUtils.screenWidth - dp2px(it + 120 + 95))
            }
        }

        val tvNickname = holder.getView<TextView>(R.id.tv_nickname)
        tvNickname.text = item.friendNickname
        tvNickname.maxWidth = maxWidth
        val tvArrow = holder.getView<TextView>(R.id.tv_arrow)
        holder.setText(R.id.tv_indate, "有效期至：$indate")
        // Only the exact string "True" counts as shown; any other value takes the hidden branch.
        if (item.show == "True") {
            //展示中
            tvArrow.text = "展示中"
            tvArrow.setTextColor(GlobalUtils.formatColor("#AD61FE"))
            // While shown, tv_flag is gone when showType is "Homepage" and visible for any other
            // type.
            holder.setGone(R.id.tv_flag, (item.showType == "Homepage"))
        } else {
            //隐藏
            tvArrow.text = "隐藏"
            tvArrow.setTextColor(GlobalUtils.formatColor("#C5C5C5"))
            holder.setGone(R.id.tv_flag, true)
        }
        // Without act, this overrides whatever the show branch set for the flag and label, so it
        // has to run after that branch.
        if (!act) {
            holder.setGone(R.id.tv_flag, true)
                .setGone(R.id.tv_arrow, true)
        }
    }
}
