/*
 * Binds each SingleIntimatePlay row to its layout. It loads the head picture at 60 and the family
 * cover at 25, and sets the nickname. A shade view is shown only when the item's action type is
 * non-empty.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleIntimatePlay
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

class IntimateFamilyAdapter : BaseQuickAdapter<SingleIntimatePlay, BaseViewHolder>(R.layout.recycler_item_intimate_family) {
    override fun convert(holder: BaseViewHolder, item: SingleIntimatePlay) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(item.headPic, 60f, 60f)
        holder.getView<SimpleDraweeView>(R.id.sdv_family_pic).loadImage(item.coverPic, 25f, 25f)
        holder.setText(R.id.tv_nickname, item.nickname)
        holder.setVisible(R.id.con_shader, item.action.actionType.isNotEmpty())
    }
}
