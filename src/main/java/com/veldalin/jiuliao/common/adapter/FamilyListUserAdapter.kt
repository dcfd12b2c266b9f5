/*
 * Shows family members by their header picture only: each row loads headPic with the suffix "!120"
 * appended, at sizes 26f by 26f.
 */
package com.veldalin.jiuliao.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.suger.loadImage

class FamilyListUserAdapter :
    BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.recycler_item_family_list_user) {

    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage("${item.headPic}!120", 26f, 26f)
  }

}
