/*
 * Shows a list of image URLs as small header pictures, loading each with the suffix "!120"
 * appended and sizes 22f by 22f.
 */
package com.veldalin.jiuliao.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.loadImage

class DynamicListMaleAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_dynamic_list_male){
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage("$item!120", 22f, 22f)
    }

}
