/*
 * Shows a list of manager options whose items are one of two Option subtypes, and each subtype
 * supplies the row label from its own field.
 */
package com.veldalin.jiuliao.core.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.ManagerInfo
import com.veldalin.jiuliao.common.bean.beans.ManagerOptionInfo
import com.veldalin.jiuliao.common.bean.beans.Option
import com.veldalin.jiuliao.core.R

class CardManagerAdapter : BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_manager_list) {

    override fun convert(holder: BaseViewHolder, item: Option) {
        // ManagerInfo uses itemName and ManagerOptionInfo uses mangeTypeDesc, while any other
        // Option subtype sets no text.
        if (item is ManagerInfo) {
            holder.setText(R.id.tvName, item.itemName)
        } else if (item is ManagerOptionInfo) {
            holder.setText(R.id.tvName, item.mangeTypeDesc)
        }
    }

}
