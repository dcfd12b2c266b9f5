/*
 * Binds one family-member node in the appointment tree. A node with userId 0 becomes an "add"
 * slot, and any other node becomes a member row with avatar, nickname, age tag and an optional
 * action button. Item view type 1 lets the node adapter pair it with member nodes, while the
 * section provider uses 0. Taps on the row and on the registered tv_action button both go to the
 * same optional listener, which receives the view so it can tell them apart.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.interfaces.OnAdapterNodeClickListener
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

/**
 * 家族任命（子列表）
 */
class FamilyAppointChildNodeProvider(private var mListener: OnAdapterNodeClickListener? = null)
    : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_family_appoint

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Every node routed here must be a FamilyMember; any other node type throws on this cast.
        val data = item as FamilyMember

        val sdv_header = helper.getView<SimpleDraweeView>(R.id.sdv_header)
        val tv_sex_age = helper.getView<TextView>(R.id.tv_sex_age)

        // userId 0 marks an empty slot: it shows the add icon and "新增" plus the role name, and
        // hides both the age tag and the action button.
        if (data.userId == 0L) {
            sdv_header.loadImageLocal(R.mipmap.icon_edit_pic_add)
            helper.setText(R.id.tv_nickname, "新增${data.familyRole}")
            tv_sex_age.hide()
            helper.setGone(R.id.tv_action, true)
        } else {
            // The action button is gone unless this member's canManager flag is true.
            helper.setGone(R.id.tv_action, !data.canManager)

            sdv_header.loadImage(data.headPic)

            helper.setText(R.id.tv_nickname, data.nickname)

            tv_sex_age.show()
            tv_sex_age.text = data.age.toString()
            // Only the exact string "Female" gets the female icon and colours; null or any other
            // value falls through to the male styling.
            when (data.sex) {
                "Female" -> {
                    val male = ContextCompat.getDrawable(context, R.mipmap.icon_sex_female)
                    male?.let {
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first; without bounds the icon would not appear.
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        tv_sex_age.setCompoundDrawables(it, null, null, null)
                    }
                    tv_sex_age.setTextColor(Color.parseColor("#FF9BC5"))
                    tv_sex_age.setBackgroundResource(R.drawable.bg_shape_mkf_sex_female)
                }
                else -> {
                    val male = ContextCompat.getDrawable(context, R.mipmap.icon_sex_male)
                    male?.let {
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        tv_sex_age.setCompoundDrawables(it, null, null, null)
                    }
                    tv_sex_age.setTextColor(Color.parseColor("#58CEFF"))
                    tv_sex_age.setBackgroundResource(R.drawable.bg_shape_mkf_sex_male)
                }
            }
        }
    }

    init {
        // Registering tv_action is what makes onChildClick fire for that button.
        addChildClickViewIds(R.id.tv_action)
    }


    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        mListener?.onclick(helper, view, data, position)
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        mListener?.onclick(helper, view, data, position)
    }
}
