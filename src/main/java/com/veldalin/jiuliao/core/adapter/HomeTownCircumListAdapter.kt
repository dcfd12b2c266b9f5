/*
 * Binds each SingleCultureConfig to a row with its cover picture, loaded without resizing, and its
 * name. The status label appears only when the item's mark is exactly the string "True", which is
 * case-sensitive.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleCultureConfig
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

class HomeTownCircumListAdapter : BaseQuickAdapter<SingleCultureConfig, BaseViewHolder>(R.layout.recycler_item_home_town_circum) {

    /**
     * Text put into the status label of every marked row. Rows that are already bound keep the old
     * text until they are bound again.
     */
    var markContent=""
    override fun convert(holder: BaseViewHolder, item: SingleCultureConfig) {
        val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        val tvMark = holder.getView<TextView>(R.id.tv_status)
        sdvPic.loadImageNoResize(item.coverPic)
        holder.setText(R.id.tv_name, item.name)
            if (item.mark == "True") {
                tvMark?.show()
                tvMark?.text=markContent
            } else {
                tvMark?.hide()
            }

    }
}
