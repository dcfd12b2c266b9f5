/*
 * Displays a row of header images, one per string item, each loaded from the item with "!120"
 * appended at size 26 by 26.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.loadImage

/**
 * 文件名：XyDynamicListMaleAdapter
 */
class XyDynamicListMaleAdapter :
 BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_dynamic_list_male) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage("$item!120", 26f, 26f)
    }
}
