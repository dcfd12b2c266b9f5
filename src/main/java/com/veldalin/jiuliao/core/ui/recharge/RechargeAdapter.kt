package com.veldalin.jiuliao.core.ui.recharge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.core.R

/**
 * Binds recharge options to item_charge rows and keeps one selected position, which
 * getSelectionInfo maps back to its item.
 */
class RechargeAdapter : BaseQuickAdapter<RechargeTpl, BaseViewHolder>(R.layout.item_charge) {
    companion object {
        const val Hot = "Hot"//热销
        const val Super = "Super"//超值
    }

    private var selectedPosition: Int = -1//当前选中的位置

    /**
     * Any value is stored, and every row is redrawn so that both the old and the new selection
     * update.
     */
    fun setSelection(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Returns null for the default -1 or for any index at or past the list size, such as 3 in a
     * three-item list.
     */
    fun getSelectionInfo():RechargeTpl?= if (selectedPosition<data.size && selectedPosition>=0){
        data[selectedPosition]
    }else{
        null
    }


    override fun convert(helper: BaseViewHolder, item: RechargeTpl) {
    }
}
