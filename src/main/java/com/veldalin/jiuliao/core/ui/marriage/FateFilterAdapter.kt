/*
 * Binds each filter type to a titled row holding a three-column grid of its options, and reports
 * option taps as a (type index, option index) pair. Every bind builds a fresh child adapter for
 * the row. Taps do nothing until setMOnItemAdapterListener has been called.
 */
package com.veldalin.jiuliao.core.ui.marriage

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.FateFilterType
import com.veldalin.jiuliao.common.interfaces.ChildOnItemClick
import com.veldalin.jiuliao.core.R

/**
 * 缘分筛选：每行一个筛选类型，其选项由 FateChildAdapter 列出；点选项回调 (类型序号, 选项序号)
 */
class FateFilterAdapter : BaseQuickAdapter<FateFilterType, BaseViewHolder>(R.layout.item_fate_filter) {

    interface OnItemAdapterListener {
        fun onChildClick(index: Int, position: Int)
    }

    private var mOnItemAdapterListener: OnItemAdapterListener? = null

    fun setMOnItemAdapterListener(listener: OnItemAdapterListener) {
        mOnItemAdapterListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: FateFilterType) {
        holder.setText(R.id.tv_title, item.desc)
        val rvChild = holder.getView<RecyclerView>(R.id.rv_child)
        // A new child adapter on each bind, so a recycled row never keeps the previous type's
        // options.
        val childAdapter = FateChildAdapter()
        childAdapter.setOnItemClickListener(object : ChildOnItemClick {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
                // The type index is computed at tap time, not at bind time, and headers are
                // subtracted so it matches adapter.data. If the row has been removed, NO_POSITION
                // (-1) minus the headers is passed, and getOrNull in FateFilterActivity turns that
                // into a no-op.
                mOnItemAdapterListener?.onChildClick(holder.adapterPosition - headerLayoutCount, position)
            }
        })
        rvChild.layoutManager = GridLayoutManager(context, 3)
        rvChild.adapter = childAdapter
        childAdapter.setList(item.detailList)
    }
}
