/*
 * Shows each FamilyMember as a framed avatar, passing the head picture and frame to PhotoHeadView.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.core.R

class UnderMicUsersAdapter : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_under_mic) {

    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        val sdv=holder.getView<PhotoHeadView>(R.id.sdv_header)

        // "!160" is appended to the head picture URL; the numbers are passed to setImage
        // unchanged.
        sdv.setImage("${item.headPic}!160",item.headFrame,30,40, 5)

    }
}
