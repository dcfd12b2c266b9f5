/*
 * Binds a section-header node for one family role. It shows the role name and, when the role has a
 * cap, either how many places remain or that the role is full. View type 0 keeps it apart from the
 * member rows.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.FamilyRoleTypeBean
import com.veldalin.jiuliao.common.interfaces.OnAdapterNodeClickListener
import com.veldalin.jiuliao.core.R

/**
 * 家族任命（section title）
 */
class FamilyAppointRootNodeProvider(private var mListener: OnAdapterNodeClickListener? = null)
    : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 0
    override val layoutId: Int
        get() = R.layout.item_family_appoint_section

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val data = item as FamilyRoleTypeBean

        if (data.totalRoleCount == 0) {
            //总数为0时不显示人数
            helper.setText(R.id.tv_section_title, data.familyRole)
        } else {
            // Example: totalRoleCount 3 with roleCount 1 gives "（剩余2位）", while a roleCount of 3 or
            // more gives the full text.
            if (data.roleCount < data.totalRoleCount) {
                //可以继续新建
                helper.setText(R.id.tv_section_title, "${data.familyRole} （剩余${data.totalRoleCount - data.roleCount}位）")
            } else {
                //已满 （不可以再新建）
                helper.setText(R.id.tv_section_title, "${data.familyRole} （该职位人数已满）")
            }
        }

    }

    /**
     * Header taps go to the same listener as member taps, which receives the node so it can tell
     * them apart.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        mListener?.onclick(helper, view, data, position)
    }
}
