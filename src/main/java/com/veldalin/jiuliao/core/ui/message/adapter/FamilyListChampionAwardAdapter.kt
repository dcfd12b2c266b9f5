/*
 * Binds each champion reward entry to a row with its product picture, requested at 40 by 40, and
 * its product name; it holds no state and handles no clicks.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleFamilyChampionAward
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

/**
 * 家族冠军奖励
 */
class FamilyListChampionAwardAdapter:BaseQuickAdapter<SingleFamilyChampionAward,BaseViewHolder>(R.layout.recycler_item_family_list_champion_award){

    override fun convert(holder: BaseViewHolder, item: SingleFamilyChampionAward) {
        holder.getView<SimpleDraweeView>(R.id.sdv_pic).loadImage(item.prodPic,40f,40f)
        holder.setText(R.id.tv_content,item.prodName)
    }
}
