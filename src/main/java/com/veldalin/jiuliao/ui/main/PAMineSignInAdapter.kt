/*
 * Binds daily sign-in entries to list rows, each showing its day index and a gift image. Signed
 * days clear the image. Unsigned coin awards show a local coin icon and a "+count" label, and
 * other awards load the item's picture. The seventh row's unsigned icon is replaced by a gift
 * icon.
 */
package com.veldalin.jiuliao.ui.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chusu.puai.R
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SignDetailItem
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.loadImageNoResize

class PAMineSignInAdapter(layoutResId: Int) : BaseQuickAdapter<SignDetailItem, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
        holder.setText(R.id.tv_date, "${item.dayIndex}天")
        //个数
        holder.setGone(com.veldalin.jiuliao.R.id.tv_gift_num, true)
        // Signed days skip all award logic, so the count label stays hidden.
        if (item.hasSigned) {
            //已签到，清空图片
            holder.getView<SimpleDraweeView>(R.id.sdv_gift).loadImage("")
        } else {
            // Only an award name equal to this literal shows the count label.
            if (item.awardName == "金币") {
                holder.getView<SimpleDraweeView>(R.id.sdv_gift).loadImageLocal(com.veldalin.jiuliao.R.mipmap.icon_mine_sign_logo_coin)
                holder.setText(com.veldalin.jiuliao.R.id.tv_gift_num, "+${item.count}")
                holder.setGone(com.veldalin.jiuliao.R.id.tv_gift_num, false)
            } else {
                holder.getView<SimpleDraweeView>(R.id.sdv_gift).loadImageNoResize(item.pic)
            }
            //最后一个礼包
            if (holder.layoutPosition == 6) {
                // Position 6 is the seventh row. This overrides the image loaded above, but a coin
                // label set just before stays visible.
                holder.getView<SimpleDraweeView>(R.id.sdv_gift).loadImageLocal(com.veldalin.jiuliao.R.mipmap.icon_mine_sign_logo_gift)
            }
        }
    }


}
