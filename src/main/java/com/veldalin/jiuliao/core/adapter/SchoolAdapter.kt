/*
 * Shows one row per school found by a search, binding only the school name into the row's text
 * view.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleSchool
import com.veldalin.jiuliao.core.R

/**
 * 搜索到的学校
 */
class SchoolAdapter : BaseQuickAdapter<SingleSchool, BaseViewHolder>(R.layout.recycler_item_school) {
    override fun convert(holder: BaseViewHolder, item: SingleSchool) {
        holder.setText(R.id.tv_name, item.schoolName)
    }
}
