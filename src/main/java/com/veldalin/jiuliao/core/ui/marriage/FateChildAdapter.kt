/*
 * Binds filter option entries to selectable text rows and reports row clicks through an optional
 * ChildOnItemClick listener. The listener must be set before rows are bound, because each row's
 * click handler is attached during convert.
 */
package com.veldalin.jiuliao.core.ui.marriage

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.FateFilterDetail
import com.veldalin.jiuliao.common.interfaces.ChildOnItemClick
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

class FateChildAdapter : BaseQuickAdapter<FateFilterDetail, BaseViewHolder>(R.layout.item_fate_filter_child) {
    var currentPosition = 0
    private var mOnItemClick: ChildOnItemClick? = null
    fun setOnItemClickListener(listener: ChildOnItemClick) {
        mOnItemClick = listener
    }

    override fun convert(holder: BaseViewHolder, item: FateFilterDetail) {
        with(holder) {
            setText(R.id.tv_check, item.detailDesc)
            // The selected state lets the layout's selector drawables highlight the chosen option.
            getView<TextView>(R.id.tv_check).isSelected = item.select
            // Rows bound before a listener is set get no click handler until they are bound again.
            if (mOnItemClick != null) {
                itemView.onClickNew {
                    val position = holder.adapterPosition
                    // A holder that is being removed or not yet laid out reports -1, so the click
                    // is ignored.
                    if (position == -1) {
                        return@onClickNew
                    }
                    // Subtracting headers turns the adapter position into a data index, so with
                    // one header a tap at position 3 reports item 2.
                    mOnItemClick?.onItemClick(this@FateChildAdapter, position - headerLayoutCount)
                }
            }
        }
    }
}
